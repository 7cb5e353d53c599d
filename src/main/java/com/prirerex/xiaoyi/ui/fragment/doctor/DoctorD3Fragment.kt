/*
 * Shows a paged list of comments for one doctor, fetched from UserReservationComm and drawn by
 * DoctorCommentAdapter. initView must run before lazyLoad, because it reads the doctor id from the
 * arguments and creates the load-state service that the reply callbacks switch between loading,
 * empty, error and success. Pull-to-refresh and the retry action reset CURRENT_PAGE to 1, and
 * load-more moves it forward. Each reply either replaces or extends getCollegeList and records
 * last_page, so load-more knows when to stop.
 */
package com.prirerex.xiaoyi.ui.fragment.doctor

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.base.BaseFragment
import com.prirerex.xiaoyi.bean.SchoolCommentBean
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.net.loadCallBack.LoadingCallback
import com.prirerex.xiaoyi.ui.adapter.doctor.DoctorCommentAdapter
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_doctor_d3.*

class DoctorD3Fragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {
    // Last page number from the latest successful reply. While it is still 0, load-more on any
    // page of 0 or more ends with no more data.
    private var lastPage: Int = 0
    private lateinit var loadsir: LoadService<Any>
    private var mDoctId = 0
    // Backing list shown by the adapter: page 1 replaces it with the reply's list, and later pages
    // append to it.
    private var getCollegeList: ArrayList<SchoolCommentBean.DataBean> = ArrayList()
    private val mAdapter: DoctorCommentAdapter by lazy { DoctorCommentAdapter(getCollegeList) }

    companion object {
        fun getInstance(doctId: Int): DoctorD3Fragment {
            val fragment = DoctorD3Fragment()
            // The id is kept in the arguments as well, so a fragment the system recreates reads it
            // back in initView.
            fragment.arguments = Bundle().apply { putInt("doctId", doctId) }
            fragment.mDoctId = doctId
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_doctor_d3
    }

    override fun lazyLoad() {
        //加载数据的方法
        val mMaps = hashMapOf<String, Any>()
        mMaps["doctors_id"] = mDoctId
        // CURRENT_PAGE is read again in onSuccess when the reply arrives, where it decides whether
        // the list is replaced or extended.
        mMaps["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence()
            .UserReservationComm(
                mMaps,
                object : RetrofitObserver<BaseResponse<SchoolCommentBean>>(this) {
                    override fun onSuccess(response: BaseResponse<SchoolCommentBean>) {
                        // Both spinners are stopped on success, whichever gesture started the
                        // request.
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                        loadsir.showSuccess()
                        // Only an empty first page shows the empty state; an empty later page
                        // falls through and appends nothing.
                        if (response.data.data.isNullOrEmpty() && CURRENT_PAGE == 1) {
                            loadsir.showCallback(EmptyCallback::class.java)
                            return
                        }
                        val cache = response.data.data
                        // Also returns early on an empty reply when the page number is below 1.
                        if (cache.isNullOrEmpty() && CURRENT_PAGE <= 1) return
                        if (CURRENT_PAGE == 1) {
                            getCollegeList.clear()
                            // The reply's own list becomes the backing list, so the old list
                            // object is cleared and then dropped.
                            getCollegeList = cache as ArrayList<SchoolCommentBean.DataBean>
                        } else {
                            // An empty or null page above 1 appends nothing.
                            getCollegeList.addAll(cache.orEmpty())
                        }
                        // setList gets the current list every time, because page 1 swaps in a new
                        // list object instead of filling the old one.
                        mAdapter.setList(getCollegeList)
                        // Example: with last_page 3, load-more asks for pages 2 and 3, and on page
                        // 3 it reports no more data.
                        lastPage = response.data.last_page
                    }

                    override fun onServiceError(response: BaseResponse<SchoolCommentBean>) {
                        // Service failures and network failures both show the error state; only
                        // the source of the message differs.
                        loadsir.showCallback(ErrorCallback::class.java)
                        showToast(response.msg)
                    }

                    override fun onNetError(e: Throwable) {
                        loadsir.showCallback(ErrorCallback::class.java)
                        ExceptionHandle.handleException(e)
                    }
                })
    }


    override fun initView() {
        // Throws if the fragment was built without arguments, so it has to be created through
        // getInstance.
        mDoctId = arguments!!.getInt("doctId")
        // This block is the retry action of the state pages: it clears the no-more-data flag and
        // reloads from page 1, the same steps as onRefresh.
        loadsir = LoadServiceInit(refreshLayout) {
            refreshLayout.setNoMoreData(false)
            CURRENT_PAGE = 1
            lazyLoad()
        }
        //状态页配置
        loadsir.showCallback(LoadingCallback::class.java)
        recycler.run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            val manager = LinearLayoutManager(context)
            layoutManager = manager
            adapter = mAdapter
        }
        //初始化
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        refreshLayout?.setNoMoreData(false)
        CURRENT_PAGE = 1
        lazyLoad()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        // Asks for the next page only while below last_page; otherwise it marks the footer as
        // having no more data, which onRefresh and the retry action clear again.
        if (CURRENT_PAGE < lastPage) {
            CURRENT_PAGE++
            lazyLoad()
        } else refreshLayout?.finishLoadMoreWithNoMoreData()
    }

}
