/*
 * Shows a paged two-column grid of goods for the categories passed in the intent extras, narrowed
 * by search text, a sort type and drawer filters that arrive as a GoodsSortEvent. Every change of
 * query goes through start(), which resets to page 1 and calls initData() and then getGoodsList();
 * page 1 replaces baseList and later pages append to it. When opened with from_medicines, tapping
 * an item loads its details into a SpecificationsDialog, choosing a spec calls getGoodsAttr, and
 * confirming calls addGood to append an AdviceGoodsBean to Constants.SELECT_LIST. Otherwise
 * tapping an item opens CheckMerchantActivity with the item's goods_id.
 */
package com.prirerex.xiaoyi.ui.activity.pharmacy

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.prirerex.xiaoyi.Constants
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.AdviceGoodsBean
import com.prirerex.xiaoyi.bean.GetGoodsAttrBean
import com.prirerex.xiaoyi.bean.GetGoodsListBean
import com.prirerex.xiaoyi.bean.GoodsInfoBean
import com.prirerex.xiaoyi.event.GoodsSortEvent
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.net.loadCallBack.LoadingCallback
import com.prirerex.xiaoyi.ui.adapter.pharmacy.PharmacyHomeAdapter
import com.prirerex.xiaoyi.ui.dialog.SpecificationsDialog
import com.prirerex.xiaoyi.ui.fragment.pharmacy.ProductListSlideFragment
import com.hwangjr.rxbus.annotation.Subscribe
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.activity_product_list.*

/**
 * 商品分类列表
 */
class ProductListActivity : BaseActivity() ,View.OnClickListener{

    private var title : String = "商品列表"
    // Sent as category1; category2 comes from secondId, and thirdId is sent as category3 only when
    // it is non-zero.
    private var fristId : Int = 0
    private var secondId : Int = 0
    private var thirdId : Int = 0
    // -1 means is_checking is left out of the list request.
    private var mIsChecking : Int = -1
    private var isFromMedicines = false
    // Sent as the list request's "type": 1 from rb_1, 2 or 3 from rb_2, 5 or 4 from rb_3.
    private var  groupType : Int = 1
    // Toggle state for rb_2: 0 means the next click picks type 2, and 1 means it picks type 3.
    private var  groupNum : Int = 0
    private var  groupPrice : Int = 0
    // last_page from the latest successful response; while it is still 0, load-more stops at once
    // with no more data.
    private var  lastPage : Int = 0
    // An empty string keeps price_min, and likewise price_max, out of the request.
    private var  priceMin : String = ""
    private var  priceMax : String = ""
    // Filled from the event's brandId; -1 keeps goods_attr out of the request.
    private var  goods_attr : Int = -1
    // Id of the item last tapped in medicines mode, used by getGoodsAttr and addGood.
    private var goodsId = 0
    // On page 1 this is pointed at the response's own list, so later pages append to that list.
    private var baseList: ArrayList<GetGoodsListBean.DataBean>? = ArrayList()
    // The adapter is built from the first list only, so every later list is handed over through
    // setList.
    private val mAdapter: PharmacyHomeAdapter by lazy {
        PharmacyHomeAdapter(baseList)
    }
    private lateinit var loadsir: LoadService<Any>

    private var fManager: FragmentManager? = null

    /**
     * 菜单Fragment
     */
    private var menu: ProductListSlideFragment? = null

    // Set only by the search action and always sent as goods_name, even when empty.
    private var goodsName = ""
    private var itemName = ""
    override fun layoutId(): Int {
        return R.layout.activity_product_list
    }

    // Sku data from the last successful getGoodsAttr; addGood is reached only while it is
    // non-empty.
    var specifications: String?=null
    var specificationsId: Int = 0
    var buyNumber = 1


    // Assigned only in getGoodsInfo's success, so getGoodsAttr can only run after a dialog exists,
    // since the dialog's changeType is what calls it.
    private lateinit var mSpecificationsDialog: SpecificationsDialog
    override fun initView() {
        val bundle = intent.extras
        if (bundle != null) {
            fristId = bundle.getInt("first_classification_id", 0)
            title = bundle.getString("title", "商品列表")
            secondId = bundle.getInt("second_classification_id", 0)
            isFromMedicines = bundle.getBoolean("from_medicines", false)
            mIsChecking = bundle.getInt("is_checking", -1)
        }
        msgIv.setOnClickListener { finish() }
        // A search restarts paging at 1 and clears the no-more-data flag, like start(); returning
        // false leaves the editor action unconsumed.
        search_title.setOnEditorActionListener { _, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    goodsName = search_title.text.toString()
                    refreshLayout?.setNoMoreData(false)
                    CURRENT_PAGE = 1
                    initData()
                }

            }
            false
        }

        // The retry action of the load-state wrapper around refreshLayout reloads from page 1; the
        // loading view shows until the first response.
        loadsir = LoadServiceInit(refreshLayout) {
            //调用事件
            start()
        }
        loadsir.showCallback(LoadingCallback::class.java)
        refreshLayout.setOnRefreshListener {
            start()
        }
        // Example: with lastPage 3, pulling at page 2 loads page 3, and pulling at page 3 only
        // marks the list as finished.
        refreshLayout.setOnLoadMoreListener {
            if (CURRENT_PAGE < lastPage) {
                CURRENT_PAGE += 1
                initData()
            } else {
                refreshLayout?.finishLoadMoreWithNoMoreData()

            }
        }
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = GridLayoutManager(recycler.context, 2)
        recycler.adapter = mAdapter
        rb_1.setOnClickListener(this)
        rb_2.setOnClickListener(this)
        rb_3.setOnClickListener(this)
        rb_4.setOnClickListener(this)
        fManager = supportFragmentManager
        // The drawer menu fragment comes from the layout and may be null, which priceFainter
        // checks.
        menu = fManager!!.findFragmentById(R.id.fg_right_menu) as ProductListSlideFragment?
        priceFainter()


        // The sort bar is hidden here, so groupType stays at 1 unless the page is opened the other
        // way.
        if (isFromMedicines) {
            radioGroup.visibility = View.GONE

            mAdapter?.setOnItemClickListener { adapter, view, position ->
                val bean = adapter.getItem(position) as GetGoodsListBean.DataBean
                goodsId = bean.id
                // A spec resolved for the previous item does not hold for this one.
                specifications = null
                // The name goes into the entry addGood makes; the search text stays goodsName.
                itemName = bean.name.toString()
                getGoodsInfo(bean.id)
            }

        } else {
            mAdapter?.setOnItemClickListener { adapter, view, position ->
                val bundle = Bundle()
                // The position indexes baseList, which setList keeps in step with what the adapter
                // shows.
                bundle.putInt("goods_id", baseList?.get(position)?.id!!)

                CheckMerchantActivity.startCheckMerchantActivity(this, bundle)
            }
        }
    }

    // Shared entry point for pull-to-refresh, retry, sort clicks and filter events; the page
    // always goes back to 1.
    override fun start() {
        refreshLayout?.setNoMoreData(false)
        CURRENT_PAGE = 1
        initData()
    }


    override fun initData() {
        getGoodsList()

    }


    /**
     * 筛选返回结果
     */
    @Subscribe
    fun getGoodsSortEventResult(event: GoodsSortEvent) {
        // Each non-null event field overwrites its filter and a null field keeps the earlier
        // value, so filters build up across events before the list reloads.
        event.countryId?.let { thirdId = it }
        event.brandId?.let { goods_attr = it }
        event.priceMin?.let { priceMin = it }
        event.priceMax?.let { priceMax = it }
        start()
    }

    /**
     * 获取商品列表
     */
    private fun getGoodsList() {

        val params = HashMap<String, Any>()
        params["page"] = CURRENT_PAGE
        params["category1"] = fristId
        params["category2"] = secondId
        if (mIsChecking!=-1){
            params["is_checking"] = mIsChecking
        }

        if (thirdId != 0) params["category3"] = thirdId
        params["type"] = groupType
        params["goods_name"] = goodsName

        if (priceMin.isNotEmpty()) {
            params["price_min"] = priceMin
        }
        if (priceMax.isNotEmpty()) {
            params["price_max"] = priceMax
        }
        // 筛选
        if (goods_attr != -1) {
            params["goods_attr"] = goods_attr
        }

        ApiServerResponse.getInstence().getGoodsList(params, object : RetrofitObserver<BaseResponse<GetGoodsListBean>>(this@ProductListActivity) {
            override fun onSuccess(response: BaseResponse<GetGoodsListBean>) {
                loadsir.showSuccess()
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // Only an empty first page shows the empty view; an empty later page still passes
                // the next check and appends nothing.
                if (response.data.data.isNullOrEmpty() && CURRENT_PAGE == 1) {
                    loadsir.showCallback(EmptyCallback::class.java)
                } else {
                    // With a non-empty page 1 the list is swapped for the new one, and with a
                    // later page the rows are appended; either way lastPage is updated.
                    if (!response.data.data.isNullOrEmpty() || CURRENT_PAGE > 1) {
                        if (CURRENT_PAGE == 1) {
                            baseList?.clear()
                            baseList = response.data.data as ArrayList<GetGoodsListBean.DataBean>
                        } else {
                            baseList?.addAll(response.data.data!!)
                        }
                        mAdapter?.setList(baseList)
                        lastPage = response.data.last_page

                    }
                }
            }

            override fun onServiceError(response: BaseResponse<GetGoodsListBean>) {
                // Errors swap the whole content for the error view, whose retry calls start().
                loadsir.showCallback(ErrorCallback::class.java)
                showToast(this@ProductListActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                loadsir.showCallback(ErrorCallback::class.java)
                ExceptionHandle.handleException(e)
            }
        })
    }

    @SuppressLint("RtlHardcoded")
    override fun onClick(v: View?) {
        when (v?.id) {
            com.prirerex.user.R.id.rb_1 -> {
                rb_1.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                rb_2.setTextColor(ContextCompat.getColor(this, R.color.color_first_text))
                rb_3.setTextColor(ContextCompat.getColor(this, R.color.color_first_text))
                price_top.setImageResource(R.mipmap.ic_goods_p_top_grey)
                price_bot.setImageResource(R.mipmap.ic_goods_p_bot_grey)
                // The default order; it also greys both price arrows, because the price order is
                // no longer active.
                groupType = 1
                start()
            }
            com.prirerex.user.R.id.rb_2 -> {
                rb_1.setTextColor(ContextCompat.getColor(this, R.color.color_first_text))
                rb_2.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                rb_3.setTextColor(ContextCompat.getColor(this, R.color.color_first_text))
                price_top.setImageResource(R.mipmap.ic_goods_p_top_grey)
                price_bot.setImageResource(R.mipmap.ic_goods_p_bot_grey)
                // Clicking rb_2 repeatedly alternates type 2, 3, 2 and so on; groupNum is not
                // reset by the other buttons, so coming back resumes the alternation.
                if (groupNum == 0) {
                    groupNum = 1
                    groupType = 2

                } else {
                    groupNum = 0
                    groupType = 3
                }
                start()
            }
            com.prirerex.user.R.id.rb_3 -> {
                rb_1.setTextColor(ContextCompat.getColor(this, R.color.color_first_text))
                rb_2.setTextColor(ContextCompat.getColor(this, R.color.color_first_text))
                rb_3.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                // The first click gives type 5 with the up arrow highlighted, and the next gives
                // type 4 with the down arrow highlighted.
                if (groupPrice == 0) {
                    groupPrice = 1
                    groupType = 5
                    price_top.setImageResource(R.mipmap.ic_goods_p_top_blue)
                    price_bot.setImageResource(R.mipmap.ic_goods_p_bot_grey)
                } else {
                    groupPrice = 0
                    groupType = 4
                    price_top.setImageResource(R.mipmap.ic_goods_p_top_grey)
                    price_bot.setImageResource(R.mipmap.ic_goods_p_bot_blue)
                }
                start()
            }
            com.prirerex.user.R.id.rb_4 -> {
                // Only this button opens the filter drawer, because priceFainter locks it against
                // swiping open.
                drawer_layout.openDrawer(Gravity.RIGHT)
            }
        }
    }

    /**
     * 价格筛选侧滑菜单初始化
     */
    private fun priceFainter() {
        // Locked closed for the right edge, so a swipe cannot reveal the filter menu, while
        // openDrawer still works.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT)
        if (menu != null) {
            menu!!.setDrawerLayout(drawer_layout, this)
        }
    }


    // A new dialog is built on each successful call, seeded with the item's thumbnail, sku stock,
    // minimum price and name, and its spec list is set before it is shown.
    private fun getGoodsInfo(goodsId: Int) {
        showLoading()
        val params = HashMap<String, Any>()
        params["goods_id"] = goodsId
        ApiServerResponse.getInstence().getGoodsInfo(params, object : RetrofitObserver<BaseResponse<GoodsInfoBean>>(this) {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: BaseResponse<GoodsInfoBean>) {
                dismissLoading()

                mSpecificationsDialog = SpecificationsDialog(this@ProductListActivity, response.data.thumbnailimage,response.data.sku_stock,response.data.min_price,response.data.name)
                mSpecificationsDialog.setClick(object : SpecificationsDialog.SpecificationsDialogClickListener {
                    // numberOf is kept as buyNumber even when no spec is chosen yet, so it is also
                    // the count the next successful add uses.
                    override fun click(msg: String, numberOf: Int) {
                        buyNumber = numberOf
                        // specifications is only set by a successful getGoodsAttr response and
                        // cleared when another item is tapped, so nothing is added until a spec
                        // has been resolved for this item.
                        if (specifications.isNullOrEmpty()) {
                            ToastUtils.showShort("请选择规格")
                            return
                        }
                        addGood()
                    }

                    // msg is the spec selection, sent unchanged as sku_data to resolve the
                    // matching sku.
                    override fun changeType(msg: String) {
                        getGoodsAttr(msg)

                    }

                })
                mSpecificationsDialog.setList(response.data.specList as ArrayList<GoodsInfoBean.SpecListBean>)
                mSpecificationsDialog.show()

            }

            override fun onServiceError(response: BaseResponse<GoodsInfoBean>) {
                dismissLoading()
                showToast(this@ProductListActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    // Sku name from the last successful getGoodsAttr, copied into each added entry.
    private var sukName = ""
    // Builds one entry from goodsId, buyNumber, specificationsId, itemName and sukName and adds it
    // to the shared Constants.SELECT_LIST; nothing here checks for an earlier entry.
    fun addGood(){
        val mAdviceGoodsBean = AdviceGoodsBean()
        mAdviceGoodsBean.goods_id = goodsId
        mAdviceGoodsBean.goods_num = buyNumber
        mAdviceGoodsBean.sku_id = specificationsId
        mAdviceGoodsBean.goods_name = itemName
        mAdviceGoodsBean.sku_name = sukName
        Constants.SELECT_LIST.add(mAdviceGoodsBean)
    }

    // On success the sku name, sku data and id are stored for addGood, and the open dialog's
    // image, stock and price are refreshed; on failure those fields keep their earlier values.
    fun getGoodsAttr(msg:String){
        val params = HashMap<String, Any>()
        params["goods_id"] = goodsId
        params["sku_data"] = msg

        ApiServerResponse.getInstence().getGoodsAttr(params, object : RetrofitObserver<BaseResponse<GetGoodsAttrBean>>(this@ProductListActivity) {
            override fun onSuccess(response: BaseResponse<GetGoodsAttrBean>) {
                 sukName = response.data.info.sku_name
                specifications = response.data.info.sku_data
                specificationsId = response.data.info.id.toInt()

                mSpecificationsDialog.resetData(response.data.info.sku_thumbnail,response.data.info.sku_stock,response.data.info.price)
            }

            override fun onServiceError(response: BaseResponse<GetGoodsAttrBean>) {
                showToast(this@ProductListActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })


    }
}
