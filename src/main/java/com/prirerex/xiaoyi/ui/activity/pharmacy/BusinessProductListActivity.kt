/*
 * Shows one shop's goods in a two-column grid under a shop header, with pull-to-refresh and
 * load-more paging. The filter state lives in the fields. The three sort tabs set groupType, and a
 * GoodsSortEvent from the right-hand slide menu sets the category, brand and price range.
 * getGoodsList turns that state into request parameters. Each change of sort or filter restarts at
 * page one, and load-more advances only while the current page is below the lastPage from the last
 * response; results either replace the list (page one) or are appended, then go to the adapter.
 */
package com.prirerex.xiaoyi.ui.activity.pharmacy

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager

import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.GetGoodsListBean
import com.prirerex.xiaoyi.bean.ShopInfoBean
import com.prirerex.xiaoyi.event.GoodsSortEvent
import com.prirerex.xiaoyi.event.PrescriptionAdviceEvent
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.ui.adapter.pharmacy.PharmacyHomeAdapter
import com.prirerex.xiaoyi.ui.fragment.pharmacy.ProductListSlideFragment
import com.prirerex.xiaoyi.utils.glide.GlideUtils
import com.hwangjr.rxbus.annotation.Subscribe
import com.kingja.loadsir.core.LoadService

import kotlinx.android.synthetic.main.activity_business_product_list.*

import kotlin.properties.Delegates

/*
 * 商家商品列表
 */
class BusinessProductListActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set only from the launching Intent's extras in initView. If the Intent has no extras it
     * stays unset, and reading it in getGoodsList or getShopInfo throws; a Bundle without the key
     * gives 0.
     */
    private var shopId: Int by Delegates.notNull()
    private var fManager: FragmentManager? = null
    private var menu: ProductListSlideFragment? = null
    /**
     * category, goods_attr, priceMin and priceMax use 0, -1 and empty to mean no filter, and
     * getGoodsList leaves those keys out of the request when they hold these values.
     */
    private var category = 0        //分类
    /**
     * Sort code sent as "type": 1 from the first tab, 2 or 3 from the second, 5 or 4 from the
     * third, as set in onClick.
     */
    private var groupType = 1       //综合
    /**
     * groupNum and groupPrice are 0/1 flags that flip on every tap of their tab and choose which
     * of that tab's two codes is sent.
     */
    private var groupNum = 0        //销量
    private var groupPrice = 0      //价格
    private var priceMin = ""       //价格区间  从
    private var priceMax = ""       //价格区间  到
    /**
     * Last page number from the most recent goods response. It is 0 until one arrives, so
     * load-more before then ends with no more data.
     */
    private var lastPage = 0
    private var goods_attr = -1   //品牌

    companion object {
        /**
         * context     上下文
         * bundle      需含 shopId
         */
        fun startBusinessProductListActivity(context: Context?, bundle: Bundle) {
            context?.startActivity(Intent(context, BusinessProductListActivity::class.java)
                    .putExtras(bundle))
        }
    }

    private lateinit var loadsir: LoadService<Any>
    /**
     * Reassigned on each first-page response, which is why getGoodsList hands it to the adapter
     * with setList after every load.
     */
    private var baseList = ArrayList<GetGoodsListBean.DataBean>()
    private val mAdapter by lazy {
        PharmacyHomeAdapter(baseList)
    }

    override fun layoutId(): Int {
        return R.layout.activity_business_product_list
    }

    override fun initView() {

        val extras: Bundle? = intent.extras
        extras?.run {
            shopId = getInt("shopId")
        }

        mTopBar.setTitle("商家")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }


        // The lambda is the reload action for the load-state views and restarts from page one.
        loadsir = LoadServiceInit(refreshLayout) {
            initData()
        }

        refreshLayout.setOnRefreshListener { initData() }
        // With lastPage 3, successive pulls fetch pages 2 and 3. At page 3 the next pull marks no
        // more data without sending a request.
        refreshLayout.setOnLoadMoreListener {
            if (CURRENT_PAGE < lastPage) {
                CURRENT_PAGE ++
                getGoodsList()
            } else {
                refreshLayout?.finishLoadMoreWithNoMoreData()
            }
        }

        recycler.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(context, 2)
            adapter = mAdapter
        }


        // Opens the detail screen for the tapped goods, passing its id under "goods_id".
        mAdapter.setOnItemClickListener { adapter, _, position ->
            //商品详情
            val item = adapter.getItem(position) as GetGoodsListBean.DataBean
            Intent(this, ProductDetailsActivity::class.java).run {
                val bundle = Bundle()
                bundle.putInt("goods_id", item.id)
                putExtras(bundle)
                startActivity(this)
            }
        }


        rb_1.setOnClickListener(this)
        rb_2.setOnClickListener(this)
        rb_3.setOnClickListener(this)
        rb_4.setOnClickListener(this)


        fManager = supportFragmentManager
        // The slide menu is a fragment declared in the layout and looked up by id. priceFainter
        // dereferences it with !!, so this lookup must come first.
        menu = fManager!!.findFragmentById(R.id.fg_right_menu) as ProductListSlideFragment?

        priceFainter()
        // The shop header loads once here, apart from the paged goods list.
        getShopInfo()
    }

    override fun initData() {
        // Clears the no-more-data flag left by an earlier last page, so load-more works again
        // after a refresh or re-sort.
        refreshLayout?.setNoMoreData(false)
        CURRENT_PAGE = 1
        getGoodsList()
    }

    override fun start() {}

    @Subscribe
    fun getGoodsSortEventResult(event: GoodsSortEvent) {
        // Null fields keep their previous values, so an event may change only part of the filter.
        // The list then restarts from page one, the same way initData does.
        event.countryId?.run { category = this }
        event.brandId?.run { goods_attr = this }
        event.priceMin?.run { priceMin = this }
        event.priceMax?.run { priceMax = this }

        refreshLayout?.setNoMoreData(false)
        CURRENT_PAGE = 1
        getGoodsList()
    }

    private fun getGoodsList() {
        // page, shop_id and type are always sent. The other keys are sent only when their fields
        // differ from the no-filter values.
        val map = HashMap<String, Any>()
        map["page"] = CURRENT_PAGE
        if (category != 0 ) map["category"] = category
        map["shop_id"] = shopId
        map["type"] = groupType
        if (priceMin.isNotEmpty())  map["price_min"] = priceMin
        if (priceMax.isNotEmpty())  map["price_max"] = priceMax
        if (goods_attr != -1)       map["goods_attr"] = goods_attr



        ApiServerResponse.getInstence().getGoodsList(map, object : RetrofitObserver<BaseResponse<GetGoodsListBean>>(this) {
            override fun onSuccess(response: BaseResponse<GetGoodsListBean>) {
                loadsir.showSuccess()
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()

                // A missing or empty first page shows the empty view and leaves the list and
                // lastPage untouched.
                if ((response.data.data == null || response.data.data!!.isEmpty())  && CURRENT_PAGE == 1) {
                    loadsir.showCallback(EmptyCallback::class.java)
                    return
                }
                // Page one replaces the list with the response's own list, and later pages append
                // to it.
                if (response.data.data != null && response.data.data!!.isNotEmpty() || CURRENT_PAGE > 1) {
                    if (CURRENT_PAGE == 1) {
                        baseList.clear()
                        baseList = response.data.data as ArrayList<GetGoodsListBean.DataBean>
                    } else { baseList.addAll(response.data.data!!) }



                    mAdapter.setList(baseList)

                    lastPage = response.data.last_page
                }
            }

            // Both failure paths switch to the error view. A service error also toasts the
            // server's message.
            override fun onServiceError(response: BaseResponse<GetGoodsListBean>) {
                loadsir.showCallback(ErrorCallback::class.java)
                showToast(this@BusinessProductListActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                loadsir.showCallback(ErrorCallback::class.java)
                ExceptionHandle.handleException(e)
            }

        })
    }


    private fun getShopInfo() {
        val map = HashMap<String, Any>()
        map["shop_id"] = shopId

        ApiServerResponse.getInstence().getShopInfo(map, object : RetrofitObserver<BaseResponse<ShopInfoBean>>(this) {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: BaseResponse<ShopInfoBean>) {

                // The shop's avatar goes into busImg, with ic_placeholder_1_1 passed as the
                // placeholder.
                GlideUtils.showImageView(this@BusinessProductListActivity, R.mipmap.ic_placeholder_1_1, response.data.info.avatar, busImg)

                busName.text = response.data.info.nickname.toString()

                // For example, num 12 shows 在售12件商品.
                busProNum.text = "在售${response.data.info.num}件商品"

            }
        })
    }

    @SuppressLint("RtlHardcoded")
    override fun onClick(v: View?) {
        // Tabs 1 to 3 highlight the tapped tab, grey the other two and reload from page one. Tab 4
        // only opens the filter drawer.
        when (v!!.id) {
            R.id.rb_1 -> {
                rb_1.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                rb_2.setTextColor(ContextCompat.getColor(this, R.color.color_first_text))
                rb_3.setTextColor(ContextCompat.getColor(this, R.color.color_first_text))

                price_top.setImageResource(R.mipmap.ic_goods_p_top_grey)
                price_bot.setImageResource(R.mipmap.ic_goods_p_bot_grey)

                groupType = 1

                initData()
            }
            R.id.rb_2 -> {
                rb_1.setTextColor(ContextCompat.getColor(this, R.color.color_first_text))
                rb_2.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                rb_3.setTextColor(ContextCompat.getColor(this, R.color.color_first_text))

                price_top.setImageResource(R.mipmap.ic_goods_p_top_grey)
                price_bot.setImageResource(R.mipmap.ic_goods_p_bot_grey)


                // Each tap flips groupNum, so the first tap sends type 2, the next sends 3, then 2
                // again. The price arrows go back to grey.
                if (groupNum == 0) {
                    groupNum = 1
                    groupType = 2
                } else {
                    groupNum = 0
                    groupType = 3
                }

                initData()
            }
            R.id.rb_3 -> {
                rb_1.setTextColor(ContextCompat.getColor(this, R.color.color_first_text))
                rb_2.setTextColor(ContextCompat.getColor(this, R.color.color_first_text))
                rb_3.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))

                // The other tabs never reset groupPrice, so the direction keeps alternating across
                // visits. For example, price gives 5 with the top arrow blue, then after sales,
                // price again gives 4 with the bottom arrow blue.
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

                initData()
            }
            R.id.rb_4 -> {
                // priceFainter locks the drawer closed against swipes, so this tap is the way it
                // opens.
                drawer_layout.openDrawer(Gravity.RIGHT)
            }
        }
    }






    private fun priceFainter() {
        // Locking the right drawer closed stops swipe gestures from opening it, but the openDrawer
        // call in onClick still opens it.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT)
        // Gives the menu fragment the drawer and this activity, so the fragment can work with the
        // drawer it sits in.
        menu!!.setDrawerLayout(drawer_layout, this)
    }


    @Subscribe
    fun prescriptionAdvice(event: PrescriptionAdviceEvent) {
        // A posted PrescriptionAdviceEvent closes this screen.
        finish()
    }


}
