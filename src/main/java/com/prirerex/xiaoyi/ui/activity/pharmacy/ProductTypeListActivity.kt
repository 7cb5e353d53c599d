/*
 * Shows the goods of one first-level category in a two-column grid, under a swipeable header of
 * its sub-categories. The category id and title come from the launching intent. On start and on
 * pull-to-refresh, the sub-category request and the first goods page are both sent. Load-more
 * requests the next page into the same shared baseList, which both requests' callbacks and the
 * grid's click handler read. The page counter CURRENT_PAGE is raised before each load-more request
 * and lowered again when that request fails.
 */
package com.prirerex.xiaoyi.ui.activity.pharmacy

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.CategoryListEntity
import com.prirerex.xiaoyi.bean.GetGoodsListBean
import com.prirerex.xiaoyi.ext.setNbOnItemClickListener
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.adapter.CommonViewPagerAdapter
import com.prirerex.xiaoyi.ui.adapter.pharmacy.CMenuHeaderAdapter
import com.prirerex.xiaoyi.ui.adapter.pharmacy.PharmacyHomeAdapter
import com.prirerex.xiaoyi.utils.ScreenUtil
import com.prirerex.xiaoyi.widget.IndicatorView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_product_type.*

class ProductTypeListActivity : BaseActivity() {
    // Sent as "id" to the sub-category request and as "category1" to the goods requests; stays 0
    // when the intent carries no such extra.
    private var firstId = 0
    private var isResume: Boolean = false
    private var title = "商品列表"
    // Number of sub-category entries per header page: two rows of the five-column grid built in
    // initHeader.
    private val HOME_ENTRANCE_PAGE_SIZE = 10
    // Backs the goods grid; getGoodsList replaces it with a new list, loadMore appends to and
    // reorders it, and the click handler indexes it by adapter position.
    private var baseList = ArrayList<GetGoodsListBean.DataBean>()
    private val mAdapter : PharmacyHomeAdapter by lazy { PharmacyHomeAdapter(baseList) }
    override fun layoutId(): Int {
        return R.layout.activity_product_type
    }

    override fun initView() {
        // Without extras, the default title and a category id of 0 are kept.
        val extras = intent.extras //获取到传过来的整个bundle
        if (extras != null) {
            title = extras.getString("title", "商品列表")
            firstId = extras.getInt("first_classification_id",0)
        }
        mTopBar.setTitle(title)
        mTopBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to page 1 makes getGoodsList replace the grid contents instead of
                // adding to them.
                CURRENT_PAGE = 1
                initData()
            }
        })

        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request; loadMore's failure callbacks lower it
                // again, so the next load-more asks for the same page.
                CURRENT_PAGE++
                loadMore()
            }
        })
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = GridLayoutManager(recycler.context, 2)
        recycler.adapter = mAdapter
        mAdapter.setNbOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // Reads from baseList, not the adapter, so it depends on both holding the same list,
            // which setList keeps after every load.
            bundle.putInt("goods_id", baseList[position].id)
            CheckMerchantActivity.startCheckMerchantActivity(this,bundle)
        }
    }

    override fun start() {
        CURRENT_PAGE = 1
        initData()
    }

    // finishRefresh is called as soon as both requests are issued, not from their callbacks.
    override fun initData() {
        loadData()
        getGoodsList()
        refreshLayout.finishRefresh()
    }

    /**
     * 获取当前分类下的子分类
     */
    private fun loadData() {
        val map: MutableMap<String, Any> = HashMap()
        map["id"] = firstId
        ApiServerResponse.getInstence().getCatList(map,
            object : RetrofitObserver<BaseResponse<CategoryListEntity>>(this@ProductTypeListActivity) {
                override fun onSuccess(response: BaseResponse<CategoryListEntity>) {
                    // A null list leaves the existing header untouched.
                    response.data.list?.let {
                        initHeader(it)
                    }
                }
                override fun onServiceError(response: BaseResponse<CategoryListEntity>) {
                    showToast(this@ProductTypeListActivity,response.msg)
                }
                override fun onNetError(e: Throwable) {
                    showToast(this@ProductTypeListActivity,e.message.toString())
                }
            })
    }

    /**
     * 商品列表
     */
    private fun getGoodsList() {
        val map: MutableMap<String, Any> = HashMap()
        map["page"] = CURRENT_PAGE
        map["is_good"] = 2
        map["category1"] = firstId
        ApiServerResponse.getInstence().getGoodsList(map, object : RetrofitObserver<BaseResponse<GetGoodsListBean>>(this@ProductTypeListActivity) {
            override fun onSuccess(response: BaseResponse<GetGoodsListBean>) {
                response.data.data?.let {
                    // Replaces the reference, so the list set up in the adapter before now no
                    // longer matters for later appends.
                    baseList = it as ArrayList<GetGoodsListBean.DataBean>
                    mAdapter.setList(baseList)
                }
                // A last_page of 0 is treated as an empty result, so load-more is turned off;
                // otherwise the no-more-data state from an earlier end is cleared.
                if (CURRENT_PAGE == response.data.last_page || response.data.last_page == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    refreshLayout.setNoMoreData(false)
                }
            }
            override fun onServiceError(response: BaseResponse<GetGoodsListBean>) {
                showToast(this@ProductTypeListActivity,response.msg)
            }
            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    private fun loadMore() {
        val map: MutableMap<String, Any> = HashMap()
        map["page"] = CURRENT_PAGE
        map["is_good"] = 2
        map["category1"] = firstId
        Log.d("category1",firstId.toString())
        ApiServerResponse.getInstence().getGoodsList(map, object : RetrofitObserver<BaseResponse<GetGoodsListBean>>(this@ProductTypeListActivity) {
                override fun onSuccess(response: BaseResponse<GetGoodsListBean>) {
                    response.data.data?.let {
                        // Appending first means the reordering below covers all loaded pages, not
                        // just the new one.
                        baseList.addAll(it)
                        //备份非推荐商品，移到列表末尾
                        val backupArrays = ArrayList<GetGoodsListBean.DataBean>()
                        // Walking backward lets removeAt run without shifting indexes still to be
                        // visited, but collects non-recommended items in reverse order.
                        for (position in baseList.size - 1 downTo 0) {
                            if (!baseList[position].is_recommond.equals("1")) {
                                backupArrays.add(baseList[position])
                                baseList.removeAt(position)
                            }
                        }
                        // Re-adding in reverse restores their order: [A(1), B(0), C(1), D(0)]
                        // collects D, B, leaves [A, C], and ends as [A, C, B, D].
                        for (position in backupArrays.size - 1 downTo 0) {
                            baseList.add(backupArrays[position])
                        }
                        mAdapter.setList(baseList)
                    }
                    // Unlike getGoodsList, a last_page of 0 is not checked here.
                    if (CURRENT_PAGE == response.data.last_page) refreshLayout.finishLoadMoreWithNoMoreData() else refreshLayout.finishLoadMore()
                }
                override fun onServiceError(response: BaseResponse<GetGoodsListBean>) {
                    showToast(this@ProductTypeListActivity,response.msg)
                    // Undoes the increment made in onLoadMore so the failed page is requested
                    // again.
                    CURRENT_PAGE--
                    refreshLayout.finishLoadMore(false)
                }
                override fun onNetError(e: Throwable) {
                    CURRENT_PAGE--
                    refreshLayout.finishLoadMore(false)
                    ExceptionHandle.handleException(e)
                }
            })
    }

    // Splits the sub-categories into pages of HOME_ENTRANCE_PAGE_SIZE, each shown as its own grid
    // inside the ViewPager.
    @SuppressLint("LongLogTag")
    private fun initHeader(homeEntrances: List<CategoryListEntity.ListBean>) {
        //设置高度
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            (ScreenUtil.getScreenWidth() / 2.4f).toInt()
        )
        // Built but never applied to any view.
        val params1 = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            (ScreenUtil.getScreenWidth() / 2f + 70).toInt()
        )
        // The header height is derived from screen width, e.g. 1080 px / 2.4 gives 450 px.
        main_home_entrance_vp.layoutParams = params
        val inflater = LayoutInflater.from(this)
        // Rounds up so a partial last page still gets a grid: 23 entries give 3 pages, and an
        // empty list gives 0 pages and an empty pager.
        val pageCount =
            Math.ceil(homeEntrances.size * 1.0 / HOME_ENTRANCE_PAGE_SIZE).toInt()
        val viewpagerList = ArrayList<View>()
        for (pageIndex in 0 until pageCount) {
            // Each page adapter receives the full list plus its page index and page size.
            val mEntranceAdapter = CMenuHeaderAdapter(
                homeEntrances,
                pageIndex, HOME_ENTRANCE_PAGE_SIZE
            )
            val view = inflater.inflate(
                R.layout.item_home_entrance_vp,
                main_home_entrance_vp,
                false
            ) as RecyclerView
            view.layoutParams = params
            view.layoutManager = GridLayoutManager(view.context, 5)
            view.adapter = mEntranceAdapter
            viewpagerList.add(view)
            mEntranceAdapter.setOnItemClickListener(object :
                OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // The position is shifted by the page offset before indexing the adapter:
                    // position 3 on page index 1 reads entry 13.
                    val mListBean = adapter.getItem(position + pageIndex * HOME_ENTRANCE_PAGE_SIZE) as CategoryListEntity.ListBean
                    val bundle = Bundle()
                    // Passes along the first-level id together with the chosen sub-category's id
                    // and name as the next screen's title.
                    bundle.putInt("first_classification_id",firstId)
                    bundle.putString("title",mListBean.name)
                    bundle.putInt("second_classification_id",mListBean.id)
                    startActivity(Intent(baseContext, ProductListActivity::class.java).putExtras(bundle))
                }
            })
        }
        val mViewpagerAdapter = CommonViewPagerAdapter(viewpagerList)
        main_home_entrance_vp.setAdapter(mViewpagerAdapter)
        // The indicator gets one dot per page and starts at the pager's current item; the listener
        // below keeps it in step on each swipe.
        main_home_entrance_indicator.setIndicatorCount(main_home_entrance_vp.adapter!!.count)
        main_home_entrance_indicator.setCurrentIndicator(main_home_entrance_vp.currentItem)
        main_home_entrance_vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    main_home_entrance_indicator.setCurrentIndicator(
                        position
                    )
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before start() so one resume triggers one reload from page 1.
        if (isResume){
            isResume = false
            start()
        }
    }
}
