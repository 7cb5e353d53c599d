/*
 * Builds a home feed as one RecyclerView whose VirtualLayoutManager stacks several section
 * adapters through a DelegateAdapter, and fills them from three chained network calls. initView
 * creates the section adapters and wires the refresh layout, and loadData starts a load that first
 * asks for banners. Whichever way the banner call ends, the index request follows, and its success
 * adds the menu, notice, activity, college and goods sections before publishing them. The
 * good-doctors request starts from the index success and inserts its section at
 * DOCTOR_GOODS_INDEX, so that counter and mAdapters are state shared across these callbacks.
 */
package com.prirerex.xiaoyi.ui.fragment.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.blankj.utilcode.util.ConvertUtils
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.base.BaseFragment
import com.prirerex.xiaoyi.bean.BannerListBean
import com.prirerex.xiaoyi.bean.GoodDoctorsListBean
import com.prirerex.xiaoyi.bean.IndexListBean
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.net.loadCallBack.LoadingCallback
import com.prirerex.xiaoyi.ui.activity.home.MsgActivity
import com.prirerex.xiaoyi.ui.activity.home.SignInActivity
import com.prirerex.xiaoyi.ui.adapter.HomeNoticeAdapter
import com.prirerex.xiaoyi.ui.adapter.HomePro2Adapter
import com.prirerex.xiaoyi.ui.adapter.HomePro3Adapter
import com.prirerex.xiaoyi.ui.adapter.HomePro4Adapter
import com.prirerex.xiaoyi.ui.adapter.HomeTopBarAdapter
import com.prirerex.xiaoyi.ui.adapter.home.CommonMenuAdapter
import com.prirerex.xiaoyi.ui.adapter.home.HomePro1Adapter
import com.kingja.loadsir.core.LoadService
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zj.singclick.SingleClick

import java.util.LinkedList

class HomeFragment : BaseFragment(), View.OnClickListener {

    companion object {
        /**
         * Creates the fragment with an empty arguments Bundle; nothing from title is put into it.
         */
        fun getInstance(title: String): HomeFragment {
            val fragment = HomeFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Parent adapter of every section, built in initView; it stays null until then, so loadData
     * and the callbacks, which dereference it with !!, need initView to have run first.
     */
    private var mDelegateAdapter: DelegateAdapter? = null
    /**
     * Sections collected during one load; the order of add calls becomes the display order once
     * setAdapters receives the list.
     */
    private var mAdapters: LinkedList<DelegateAdapter.Adapter<*>>? = null

    /**
     * Section adapters made once per initView by the init functions; each is later given a
     * one-element list holding a whole response bean, so one adapter draws one section.
     */
    private var homePro1Adapter:HomePro1Adapter?=null
    private var homePro2Adapter:HomePro2Adapter?=null
    private var homePro3Adapter:HomePro3Adapter?=null
    private var homePro4Adapter:HomePro4Adapter?=null
    private var homeMenuAdapter:CommonMenuAdapter?=null
    private var homeNoticeAdapter:HomeNoticeAdapter?=null
    private var homeTopBarAdapter:HomeTopBarAdapter?=null


    /**
     * Being lateinit, it must be set by initView before lazyLoad runs, or lazyLoad throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loadsir: LoadService<Any>

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Also serves as the retry action handed to LoadServiceInit, so a retry shows the loading page
     * again before requesting.
     */
    override fun lazyLoad() {
        loadsir.showCallback(LoadingCallback::class.java)
        loadData()
    }

    private var type: Int = 0
    override fun initView() {
        //设置状态栏高度
        requireView().findViewById<RelativeLayout>(R.id.real_lib_lay).run {
            // Makes this top layout exactly as tall as the status bar, so the content below starts
            // under it.
            layoutParams.height = QMUIStatusBarHelper.getStatusbarHeight(this@HomeFragment.context)
        }
        loadsir = LoadServiceInit(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)) {
            lazyLoad()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).run {
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(layout: RefreshLayout) {
                    // Running initView again rebuilds the delegate adapter, the section adapters
                    // and loadsir before loading, so the refreshed data fills fresh instances.
                    initView()
                    loadData()
                }

            })
        }
        // Only pull-to-refresh is used; the feed has no paging.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)

        requireView().findViewById<RecyclerView>(R.id.recycler).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            // The layout manager must be a VirtualLayoutManager, because the cast that builds the
            // DelegateAdapter below would otherwise throw ClassCastException.
            layoutManager = VirtualLayoutManager(context)
        }
        val virtualLayoutManager = requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager
        // The false flag is vlayout's hasConsistItemType, so view types are kept apart per child
        // adapter rather than shared.
        mDelegateAdapter = DelegateAdapter(virtualLayoutManager as VirtualLayoutManager, false)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = mDelegateAdapter

        RecyclerView.RecycledViewPool().setMaxRecycledViews(0, 10)
        // Created before the init functions so the load callbacks always have a list to add to.
        mAdapters = LinkedList()
        //banner
        initBanner()
        //menu
        initMenu()
        //notice
        initNotice()
        //pro-1
        initHomePro1()
        //pro-2
        initHomePro2()
        //pro-3
        initHomePro3()
        //pro-4
        initHomePro4()

        // Both views route to onClick below.
        requireView().findViewById<ImageView>(R.id.msgIv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.signTv).setOnClickListener(this)
    }

    private fun loadData() {
        // Reset here because getBannerList and getIndexList may each raise it by one per load, and a
        // refresh must not keep the previous increments.
        DOCTOR_GOODS_INDEX = 1
        //请求banner菜单等基础数据
        mAdapters!!.clear()
        // Clearing both the collected list and the published children keeps a refresh from showing
        // every section twice.
        mDelegateAdapter!!.clear()
        // The index list is asked for once the banner's reply (or its error) is in, so the banner comes first.
        getBannerList()
    }

    /**
     * Insert position for the good-doctors section among the DelegateAdapter children. It starts
     * at 1, after the menu, and goes one up when the banner is added and one up when the notice
     * section is added. With a banner, menu and notice shown, the doctors block lands at index 3,
     * right after the notice.
     */
    private var DOCTOR_GOODS_INDEX: Int = 1 // 1,2,3
    private fun getBannerList() {
        val params: MutableMap<String, Any> = HashMap()
        params["type"] = 1
        ApiServerResponse.getInstence()
            .getBannerList(params, object : RetrofitObserver<BaseResponse<BannerListBean>>(this@HomeFragment) {

                override fun onSuccess(response: BaseResponse<BannerListBean>) {
                    // A banner section is added only when the list is non-null and non-empty;
                    // otherwise the counter stays put and the doctors section lands one slot
                    // higher.
                    if (response.data.list != null) {
                        val bannerItems = response.data.list!!
                        if (!bannerItems.isEmpty()) {
                            val homeBannerEn: MutableList<BannerListBean> = ArrayList()
                            // The whole BannerListBean is wrapped as the single item, so the
                            // adapter reads its list itself.
                            homeBannerEn.add(response.data)
                            mAdapters!!.add(homeTopBarAdapter!!)
                            DOCTOR_GOODS_INDEX++
                            homeTopBarAdapter!!.setNewData(homeBannerEn)
                        }
                    }
                    // The index request follows success, service error and network error alike, so
                    // a failing banner call never stops the rest of the feed.
                    getIndexList()
                }

                override fun onServiceError(response: BaseResponse<BannerListBean>) {
                    showToast(this@HomeFragment, response.msg)
                    dismissLoading()
                    getIndexList()
                }

                // On a network error the loading page stays up until the index reply replaces it.
                override fun onNetError(e: Throwable) {
                    ExceptionHandle.handleException(e)
                    getIndexList()
                }
            })
    }


    private fun getIndexList() {
        val params: MutableMap<String, Any> = HashMap()
        ApiServerResponse.getInstence()
            .getIndexList(params, object : RetrofitObserver<BaseResponse<IndexListBean>>(this@HomeFragment) {

                override fun onSuccess(response: BaseResponse<IndexListBean>) {

                    // The loading page gives way to the feed on index success; on a service or
                    // network error it gives way to the error page, whose tap loads again.
                    loadsir.showSuccess()
                    // Ends the pull-to-refresh indicator if one is running.
                    dismissRefresh(requireView().findViewById(R.id.refreshLayout))
                    //菜单
                    val iconBeanList: MutableList<IndexListBean> = ArrayList()
                    iconBeanList.add(response.data)
                    // The menu section is added on every index success, whatever the reply holds.
                    mAdapters!!.add(homeMenuAdapter!!)
                    homeMenuAdapter!!.setNewData(iconBeanList)
                    //消息 数据为空不加
                    if (response.data.topInfo != null || response.data.noticeList != null) {
                        DOCTOR_GOODS_INDEX++
                        mAdapters!!.add(homeNoticeAdapter!!)
                        // Every section here gets the same one-item list, so each adapter reads
                        // its own field of the same IndexListBean.
                        homeNoticeAdapter!!.setNewData(iconBeanList)
                    }

                    // Started before the later sections are added and published; its insert index
                    // counts only banner and notice, which are already settled at this point, so
                    // the sections added afterwards do not shift it.
                    getGoodDoctorsList()
                    //活动
                    if (response.data.doingsList != null) {
                        val doingsList = response.data.doingsList!!
                        if (!doingsList.isEmpty()) {
                            mAdapters!!.add(homePro2Adapter!!)
                            homePro2Adapter!!.setNewData(iconBeanList)
                        }
                    }

                    //学堂
                    if (response.data.collegeList != null) {
                        val collegeList = response.data.collegeList!!
                        if (!collegeList.isEmpty()) {
                            mAdapters!!.add(homePro3Adapter!!)
                            homePro3Adapter!!.setNewData(iconBeanList)
                        }
                    }

                    //商品
                    if (response.data.goodsList != null) {
                        val goodsList = response.data.goodsList!!
                        if (!goodsList.isEmpty()) {
                            mAdapters!!.add(homePro4Adapter!!)
                            homePro4Adapter!!.setNewData(iconBeanList)
                        }
                    }

                    // Publishes the sections in the order they were added: banner (if any), menu,
                    // notice, activities, college, goods.
                    mDelegateAdapter!!.setAdapters(mAdapters);
                }

                // The sections were cleared when the load began, so the error page hides no stale
                // feed.
                override fun onServiceError(response: BaseResponse<IndexListBean>) {
                    showToast(this@HomeFragment, response.msg)
                    dismissRefresh(requireView().findViewById(R.id.refreshLayout))
                    loadsir.showCallback(ErrorCallback::class.java)
                }

                override fun onNetError(e: Throwable) {
                    ExceptionHandle.handleException(e)
                    dismissRefresh(requireView().findViewById(R.id.refreshLayout))
                    loadsir.showCallback(ErrorCallback::class.java)
                }
            })
    }


    /**
     * Fetches the good-doctors block and inserts it into the already published sections rather
     * than into mAdapters.
     */
    private fun getGoodDoctorsList() {
        val params: MutableMap<String, Any> = HashMap()
        ApiServerResponse.getInstence()
            .getGoodDoctorsList(params, object : RetrofitObserver<BaseResponse<GoodDoctorsListBean>>(this@HomeFragment) {

                override fun onSuccess(response: BaseResponse<GoodDoctorsListBean>) {
                    //好评医生
                    val listBeans: MutableList<GoodDoctorsListBean> = ArrayList()
                    listBeans.add(response.data)
                    // The section is inserted whenever the list is non-null, even if it is empty.
                    if (response.data.list != null) {
                        if (response.data.list != null) {
                            val adapters = LinkedList<DelegateAdapter.Adapter<*>>()
                            adapters.add(homePro1Adapter!!)
                            homePro1Adapter!!.setNewData(listBeans)
                            // Example: no banner but a notice gives index 2, so the order becomes
                            // menu 0, notice 1, doctors 2, then the activity section.
                            mDelegateAdapter!!.addAdapters(DOCTOR_GOODS_INDEX, adapters)
                            // Forces a full redraw after the insertion.
                            mDelegateAdapter!!.notifyDataSetChanged();
                        }
                    }
                }

                // Failures only report; the feed stays without a doctors section.
                override fun onServiceError(response: BaseResponse<GoodDoctorsListBean>) {
                    showToast(this@HomeFragment, response.msg)
                }

                override fun onNetError(e: Throwable) {
                    ExceptionHandle.handleException(e)
                }
            })
    }

    /**
     * Each init function pairs a LinearLayoutHelper, a single-column layout whose margins are
     * pixels, with an item layout, and starts the adapter with null data.
     */
    private fun initBanner() {
        val linearLayoutHelper = LinearLayoutHelper()
        homeTopBarAdapter = HomeTopBarAdapter(linearLayoutHelper, R.layout.item_home_topbar, null)
    }

    private fun initMenu() {
        val micIconLayoutHelper = LinearLayoutHelper()
        // Margins are given in dp and converted for the device density; for example 9dp at density
        // 2 becomes 18 px.
        micIconLayoutHelper.marginTop = ConvertUtils.dp2px(9f)
        micIconLayoutHelper.marginBottom = ConvertUtils.dp2px(9f)
        micIconLayoutHelper.marginLeft = ConvertUtils.dp2px(15f)
        micIconLayoutHelper.marginRight = ConvertUtils.dp2px(15f)
        homeMenuAdapter = CommonMenuAdapter(micIconLayoutHelper, R.layout.item_home_recylview, null)
    }

    private fun initNotice() {
        val noticeIconLayoutHelper = LinearLayoutHelper()
        noticeIconLayoutHelper.marginLeft = ConvertUtils.dp2px(15f)
        noticeIconLayoutHelper.marginRight = ConvertUtils.dp2px(15f)
        homeNoticeAdapter = HomeNoticeAdapter(noticeIconLayoutHelper, R.layout.item_home_notice, null)
    }

    private fun initHomePro1() {
        val homePro1Layout = LinearLayoutHelper()
        homePro1Layout.marginTop = ConvertUtils.dp2px(7f)
        homePro1Layout.marginLeft = ConvertUtils.dp2px(15f)
        homePro1Layout.marginRight = ConvertUtils.dp2px(15f)
        homePro1Adapter = HomePro1Adapter(homePro1Layout, R.layout.item_home_pro_1, null)
    }

    private fun initHomePro2() {
        val homePro2Layout = LinearLayoutHelper()
        homePro2Layout.marginLeft = ConvertUtils.dp2px(15f)
        homePro2Layout.marginRight = ConvertUtils.dp2px(15f)
        homePro2Adapter = HomePro2Adapter(homePro2Layout, R.layout.item_home_pro_2, null)
    }

    private fun initHomePro3() {
        val homePro3Layout = LinearLayoutHelper()
        homePro3Adapter = HomePro3Adapter(homePro3Layout, R.layout.item_home_pro_3, null)
    }

    private fun initHomePro4() {
        val homePro4Layout = LinearLayoutHelper()
        homePro4Layout.marginTop = ConvertUtils.dp2px(20f)
        homePro4Layout.marginBottom = ConvertUtils.dp2px(30f)
        // Narrower side margins than the other sections, 5dp instead of 15dp.
        homePro4Layout.marginLeft = ConvertUtils.dp2px(5f)
        homePro4Layout.marginRight = ConvertUtils.dp2px(5f)
        homePro4Adapter = HomePro4Adapter(homePro4Layout, R.layout.item_home_pro_4, null)
    }

    @SingleClick
    override fun onClick(v: View) {
        // Choosing a branch by view id, so only the two views registered in initView lead
        // anywhere.
        when(v.id){
            // These ids are taken from com.prirerex.user.R, while the listeners were attached using
            // com.prirerex.xiaoyi.R ids.
            com.prirerex.user.R.id.msgIv->{
                // Opens the message screen from this fragment's context.
                startActivity(Intent(context,MsgActivity::class.java))
            }
            com.prirerex.user.R.id.signTv ->{
                // Sign-in is opened through the activity's own static starter.
                SignInActivity.startSignInActivity(context)
            }
        }
    }
}
