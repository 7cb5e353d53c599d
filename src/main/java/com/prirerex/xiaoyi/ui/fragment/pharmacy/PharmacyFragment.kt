/*
 * Builds the pharmacy home screen from three server calls: a banner carousel, a paged category
 * grid inside a ViewPager with a dot indicator, and a two-column goods list with pull-to-refresh
 * and load-more. The calls are chained rather than run in parallel: lazyLoad and refresh start the
 * banner request, every banner outcome starts the category request, and every category outcome
 * starts the goods request. CURRENT_PAGE, lastPage and baseList are the paging state shared by the
 * refresh, load-more and goods callbacks. Clicks on goods, categories and the header icons open
 * other activities with ids packed into Bundles.
 */
package com.prirerex.xiaoyi.ui.fragment.pharmacy

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseFragment
import com.prirerex.xiaoyi.bean.BannerListBean
import com.prirerex.xiaoyi.bean.CategoryListEntity
import com.prirerex.xiaoyi.bean.GetGoodsListBean
import com.prirerex.xiaoyi.ext.setNbOnItemClickListener
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.activity.home.MsgActivity
import com.prirerex.xiaoyi.ui.activity.pharmacy.CheckMerchantActivity
import com.prirerex.xiaoyi.ui.activity.pharmacy.ProductListActivity
import com.prirerex.xiaoyi.ui.activity.pharmacy.ProductTypeListActivity
import com.prirerex.xiaoyi.ui.activity.pharmacy.ShopCartActivity
import com.prirerex.xiaoyi.ui.adapter.CommonViewPagerAdapter
import com.prirerex.xiaoyi.ui.adapter.pharmacy.CMenuHeaderAdapter
import com.prirerex.xiaoyi.ui.adapter.pharmacy.PharmacyHomeAdapter
import com.prirerex.xiaoyi.utils.BannerImageLoader
import com.prirerex.xiaoyi.utils.ScreenUtil
import com.prirerex.xiaoyi.widget.IndicatorView
import com.kingja.loadsir.core.LoadService
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.zj.singclick.SingleClick

import java.util.ArrayList

import kotlin.math.ceil

/**
 * Acts as its own click listener for the two header icons and the search title registered in
 * initView.
 */
class PharmacyFragment : BaseFragment() ,View.OnClickListener {

    private var cateId = 0

    private var loadsir : LoadService<Any>? = null

    companion object {
        /**
         * The returned fragment gets an empty Bundle as its arguments; the title parameter is not
         * stored.
         */
        fun getInstance(title: String): PharmacyFragment {
            val fragment = PharmacyFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Last page number from the most recent successful goods response. It starts at 0, so a
     * load-more before any goods arrive ends with no more data.
     */
    private var lastPage = 0
    /**
     * Goods accumulated across pages; the item click handler indexes it by adapter position, so it
     * must stay in step with what mAdapter shows.
     */
    private var baseList = ArrayList<GetGoodsListBean.DataBean>()

    /**
     * Created on first access in initView, wrapping the baseList instance that exists at that
     * moment.
     */
    private val mAdapter: PharmacyHomeAdapter by lazy { PharmacyHomeAdapter(baseList) }

    /**
     * 分页数量
     */
    private val HOME_ENTRANCE_PAGE_SIZE = 10


    /**
     * Runs the whole banner, category and goods chain the first time the fragment is lazily
     * loaded.
     */
    override fun lazyLoad() {
        loadData()
    }

    override fun initView() {
        // Sizes the real_lib_lay view to exactly the status bar height.
        requireView().findViewById<RelativeLayout>(R.id.real_lib_lay).layoutParams.height=
            QMUIStatusBarHelper.getStatusbarHeight(context)
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // A refresh clears the no-more-data flag and resets to page 1, then reruns the full chain,
        // so the banner and categories reload along with the goods.
        refreshLayout.setOnRefreshListener {
            //刷新
            refreshLayout?.setNoMoreData(false)
            CURRENT_PAGE = 1
            loadData()
        }
        //加载
        refreshLayout.setOnLoadMoreListener { refreshLayout ->
            if (CURRENT_PAGE < lastPage) {
                CURRENT_PAGE++
                getGoodsList()
            } else {
                refreshLayout?.finishLoadMoreWithNoMoreData()
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recycler).apply {
            setHasFixedSize(true)
            // Turns off nested scrolling dispatch for the goods RecyclerView.
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(context, 2)
            adapter = mAdapter
        }
        mAdapter.setNbOnItemClickListener { adapter, view, position ->
            var bundle = Bundle()
            // The goods id is read from baseList at the clicked position and sent under the
            // "goods_id" key.
            bundle.putInt("goods_id",baseList[position].id)
            CheckMerchantActivity.startCheckMerchantActivity(context,bundle)
        }
        requireView().findViewById<ImageView >(R.id.left_msg).setOnClickListener(this)
        requireView().findViewById<ImageView >(R.id.right_msg).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.search_title).setOnClickListener(this)
    }

    /**
     * Only the banner request is started here; categories and goods follow from its callbacks.
     */
    private fun loadData() {
        getBannerList()
    }

    /**
     * 获取分类列表
     */
    private fun getCatList(){
        val map = hashMapOf<String, Any>() //条件集合

        // The category request is sent with an empty condition map.
        ApiServerResponse.getInstence()
            .getCatList(map,
                object : RetrofitObserver<BaseResponse<CategoryListEntity>>(this) {
                    // Goods are requested in all three outcomes, so the goods list still loads
                    // when the category call fails.
                    override fun onSuccess(response: BaseResponse<CategoryListEntity>) {
                        getGoodsList()
                        val list=response.data.list
                        list?.let { initHeader(list) }

                    }

                    override fun onServiceError(response: BaseResponse<CategoryListEntity>) {
                        getGoodsList()
                        showToast(this@PharmacyFragment,response.msg)
                    }
                    override fun onNetError(e: Throwable) {
                        getGoodsList()
                        showToast(this@PharmacyFragment,e.message.toString())

                    }
                })
    }



    private fun getBannerList() {
        val map = hashMapOf<String, Any>() //条件集合
        // Banners are requested with type 2.
        map["type"] = 2
        ApiServerResponse.getInstence()
                .getBannerList(
                        map,
                        object : RetrofitObserver<BaseResponse<BannerListBean>>(this) {
                            // The category request is started before the banner data is examined.
                            // The banner is built only for a non-empty list, and entries whose
                            // image is null are skipped, so it can show fewer images than entries.
                            override fun onSuccess(response: BaseResponse<BannerListBean>) {
                                getCatList()
                                if (response.data.list!=null){
                                    response.data.list?.apply {
                                        if (this.isNotEmpty()){
                                            val bannerImages = arrayListOf<String>()
                                            response.data.list?.forEach {
                                                it.image?.let { image -> bannerImages.add(image) }
                                            }
                                            initBanner(bannerImages)
                                        }
                                    }

                                }


                            }

                            override fun onServiceError(response: BaseResponse<BannerListBean>) {
                                getCatList()
                                showToast(this@PharmacyFragment,response.msg)
                                // Only this failure path dismisses the loading indicator.
                                dismissLoading()
                            }
                            override fun onNetError(e: Throwable) {
                                getCatList()
                                ExceptionHandle.handleException(e)

                            }
                        })

    }


    /**
     * Sets up the banner with a circle indicator centred at the bottom, the default transition,
     * auto-play every 3000 ms and an empty click handler, then starts it.
     */
    private fun initBanner(bannerList:ArrayList<String>) {
        requireView().findViewById<Banner>(R.id.banner).apply{

            setOnBannerListener {
                //点击banner事件
            }
            setBannerStyle(BannerConfig.CIRCLE_INDICATOR) //设置banner样式
            setImageLoader(BannerImageLoader())        //设置图片加载方式
            setImages(bannerList)                      //设置数据源
            setBannerAnimation(Transformer.Default)  //设置banner动画效果
            isAutoPlay(true)                           //设置是否自动轮播
            setDelayTime(3000)
            setIndicatorGravity(BannerConfig.CENTER)   //设置指示器位置
            start()                                   //开始设置
        }


    }



    /**
     * 首页banner下
     */
    private fun initHeader(homeEntrances: List<CategoryListEntity.ListBean>) {
        val width = ScreenUtil.getScreenWidth()
        // Height is a 2.4:1 ratio of the screen width: a 1080-pixel width gives 450. The same
        // params are applied to the ViewPager and to every page RecyclerView.
        val height =
            (width / 2.4f).toInt() // 宽高比为2.4:1

        // 设置高度
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            height
        )

        requireView().findViewById<ViewPager>(R.id.main_home_entrance_vp)
            .layoutParams = layoutParams

        val layoutInflater = LayoutInflater.from(context)

        //一共多少页
        val autualPageSize = ceil(homeEntrances.size * 1.0 / HOME_ENTRANCE_PAGE_SIZE).toInt()
        //存放recycler数据
        val entranceViewList = arrayListOf<View>()
        //循环对 adapter 数据源添加分页处理

        for (index in 0 until autualPageSize) {
            // Each page adapter receives the whole category list together with its page index and
            // the page size.
            val adapter =
                CMenuHeaderAdapter(
                    homeEntrances,
                    index,
                    HOME_ENTRANCE_PAGE_SIZE
                )

            //定义recycler
            val recycler =
                layoutInflater.inflate(
                    R.layout.item_home_entrance_vp,
                    requireView().findViewById(R.id.main_home_entrance_vp),
                    false
                ) as RecyclerView
            //设置高度
            recycler.layoutParams = layoutParams
            // Five columns per page, so a full page of 10 entries forms two rows.
            recycler.layoutManager =
                GridLayoutManager(recycler.context, 5)
            recycler.adapter = adapter
            //放入数据源
            entranceViewList.add(recycler)

            //设置点击监听
            adapter.setOnItemClickListener { adapter, _, position ->
                val typeBean = (adapter.getItem(position + index * HOME_ENTRANCE_PAGE_SIZE) as CategoryListEntity.ListBean)
                // The click position is local to the page, so the category is read at position +
                // index * 10: the third entry on the second page (index 1) is item 12. A null
                // category id throws at the !! below.
                val bundle = Bundle()
                bundle.putInt("first_classification_id", typeBean.id!!)
                bundle.putString("title", typeBean.name)
                startActivity(Intent(context, ProductTypeListActivity::class.java).putExtras(bundle))
            }
        }

        val entranceAdapter =
            CommonViewPagerAdapter(
               entranceViewList
            )
        requireView().findViewById<ViewPager>(R.id.main_home_entrance_vp)
            .adapter = entranceAdapter

        //设置指示器
        requireView().findViewById<IndicatorView>(R.id.main_home_entrance_indicator).apply {

            // The indicator count equals the page count from the adapter, and it starts on the
            // pager's current item.
            setIndicatorCount(requireView().findViewById<ViewPager>(R.id.main_home_entrance_vp).adapter!!.count)
            setCurrentIndicator(requireView().findViewById<ViewPager>(R.id.main_home_entrance_vp).currentItem)

        }
        //设置page监听
        requireView().findViewById<ViewPager>(R.id.main_home_entrance_vp).addOnPageChangeListener(object: ViewPager.SimpleOnPageChangeListener() {
            // Moves the indicator dot whenever the user swipes to another category page.
            override fun onPageSelected(position: Int) {
                requireView().findViewById<IndicatorView>(R.id.main_home_entrance_indicator).setCurrentIndicator(position)
            }
        })
    }


    /**
     * 得到商品列表
     */
    private fun getGoodsList() {
        // Requests the page held in CURRENT_PAGE, which refresh sets to 1 and load-more
        // increments.
        val map = hashMapOf<String,Any>()
        map["page"] = CURRENT_PAGE

        ApiServerResponse.getInstence()
            .getGoodsList(
                map,
                object : RetrofitObserver<BaseResponse<GetGoodsListBean>>(this) {
                    override fun onSuccess(response: BaseResponse<GetGoodsListBean>) {
                        // Both refresh and load-more are finished, because either gesture may have
                        // started this request.
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        // An empty first page returns early, leaving the previous baseList,
                        // adapter contents and lastPage in place.
                        mAdapter?.let { adt ->
                            if ((response.data.data.isNullOrEmpty()) && CURRENT_PAGE == 1) {
                                return
                            }
                            if (response.data.data.isNullOrEmpty() && CURRENT_PAGE <= 1) { return }
                            // Page 1 replaces the list with the response list; later pages append
                            // to it. The adapter is then reset to baseList and lastPage is updated
                            // for the next load-more check.
                            if ((CURRENT_PAGE == 1)) {
                              baseList.clear()
                                baseList = response.data.data as ArrayList<GetGoodsListBean.DataBean>
                            } else {
                                baseList.addAll(response.data.data!!)

                            }
                            adt.setList(baseList)
                            lastPage = response.data.last_page

                        }
                    }

                    override fun onServiceError(response: BaseResponse<GetGoodsListBean>) {
                        showToast(this@PharmacyFragment,response.msg)
                        // Passing false marks the refresh or load-more as failed rather than
                        // successful.
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(false)
                        // A failed load-more asks for the same page on the next pull.
                        if (CURRENT_PAGE > 1) CURRENT_PAGE--
                    }
                    // Network failures finish the layout the same way as service errors and roll
                    // the page back as well.
                    override fun onNetError(e: Throwable) {
                        ExceptionHandle.handleException(e)
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(false)
                        if (CURRENT_PAGE > 1) CURRENT_PAGE--
                    }
                })
    }

    /**
     * Supplies fragment_pharmacy as the layout for the base fragment to inflate.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_pharmacy
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            // These ids come from the com.prirerex.user R class, while the listeners were set using
            // ids from com.prirerex.xiaoyi.R, so clicks only match when both refer to the same id
            // values.
            com.prirerex.user.R.id.right_msg -> {
                // context!! throws if the fragment is no longer attached when the cart icon is
                // clicked.
                ShopCartActivity.startShopCartActivity(context!!)
            }
            com.prirerex.user.R.id.left_msg->{
                // The left icon opens the message screen and the search title opens the product
                // list, both without extras.
                startActivity(Intent(context,MsgActivity::class.java))
            }
            com.prirerex.user.R.id.search_title->{
                startActivity(Intent(context,ProductListActivity::class.java))
            }
        }
    }

    /**
     * Only delegates to the superclass.
     */
    override fun onResume() {
        super.onResume()
    }

}
