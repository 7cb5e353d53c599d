/*
 * Lists one doctor's articles page by page. initView reads the doctor id and connects
 * pull-to-refresh, load-more and the retry action to loadData. It also makes item clicks open the
 * article detail screen. loadData requests the current page, and its observer either replaces or
 * extends baseList, or switches loadsir to the empty or error view. CURRENT_PAGE is shared state:
 * every trigger sets it before calling loadData, and the callback reads it again when the response
 * arrives to decide how to handle it.
 */
package com.prirerex.xiaoyi.ui.fragment.doctor

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseFragment
import com.prirerex.xiaoyi.bean.UserArticleListBean
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.activity.doctor.DoctorArtDetailsActivity
import com.prirerex.xiaoyi.ui.adapter.doctor.DoctorD2Adapter
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.common_list_top10.*

class DoctorD2Fragment : BaseFragment() {
    private var doctId =0
    private var isResume = false
    private var baseList: ArrayList<UserArticleListBean.DataBean> = arrayListOf()
    private lateinit var loadsir: LoadService<Any>
    // The lazy value is null if no activity is attached on first access. initView dereferences it
    // with !!.
    private val mAdapter: DoctorD2Adapter? by lazy {
        activity?.let {
            DoctorD2Adapter(baseList)
        }
    }

    override fun lazyLoad() {
        reLoad()
    }

    // Used by lazyLoad and as loadsir's retry callback, so both always start again from page 1.
    private fun reLoad() {
        CURRENT_PAGE=1
        loadData()
    }

    override fun initView() {
        doctId = arguments!!.getInt("doctId")
        // refreshLayout is handed over with reLoad as the lambda.
        loadsir = LoadServiceInit(refreshLayout){reLoad()}
        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener {
            // The page advances before the request, so onSuccess sees the number of the page it
            // asked for.
            CURRENT_PAGE += 1
            loadData()
        }
        val rvList=requireView().findViewById<RecyclerView>(R.id.recycler)
        rvList.run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        mAdapter!!.setOnItemClickListener { adapter, _, position ->
            isResume = true
            // The adapter holds DataBean rows from baseList, so the cast matches what setList
            // supplied.
            val bean = adapter.getItem(position) as UserArticleListBean.DataBean
            val bundle = Bundle()
            bundle.putInt("article_id", bean.id)
            DoctorArtDetailsActivity.startDoctorArtDetailsActivity(context, bundle)
        }

    }
    private fun loadData() {
        val map = hashMapOf<String, Any>()
        // The request sends only the doctor id and the page number.
        map["doctor_id"] = doctId
        map["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence().getUserArticle(map,
            object : RetrofitObserver<BaseResponse<UserArticleListBean>>(this) {
                override fun onSuccess(response: BaseResponse<UserArticleListBean>) {
                    loadsir.showSuccess()
                    refreshLayout.finishRefresh()
                    // A null list is handled the same way as an empty one.
                    if (response.data.data.isNullOrEmpty()){
                        // Only an empty first page shows the empty view; an empty later page ends
                        // paging below the rows already shown.
                        if (CURRENT_PAGE == 1) loadsir.showCallback(EmptyCallback::class.java)
                        else refreshLayout.finishLoadMoreWithNoMoreData()
                        return
                    }
                    // Page 1 replaces the list, a later page is appended to it.
                    if (CURRENT_PAGE == 1) baseList=response.data.data as ArrayList<UserArticleListBean.DataBean>
                    else baseList.addAll(response.data.data.orEmpty())
                    mAdapter!!.setList(baseList)
                    // A last_page of 0 also ends paging. For example, with last_page 3, page 3
                    // stops load-more, while page 2 calls finishLoadMore. setNoMoreData(false)
                    // re-enables load-more after a refresh once a previous pass had reached the
                    // end.
                    if (CURRENT_PAGE == response.data.last_page || response.data.last_page==0) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.finishLoadMore()
                        refreshLayout.setNoMoreData(false)
                    }
                }
                override fun onServiceError(response: BaseResponse<UserArticleListBean>) {
                    showToast(response.msg)
                    dismissRefresh(refreshLayout)
                    // Any failed page, including a load-more page, switches the whole area to the
                    // error view.
                    loadsir.showCallback(ErrorCallback::class.java)
                }

                override fun onNetError(e: Throwable) {
                    ExceptionHandle.handleException(e)
                    dismissRefresh(refreshLayout)
                    loadsir.showCallback(ErrorCallback::class.java)
                }
            })
    }

    override fun getLayoutId() = R.layout.common_list_top10

    companion object {
        fun setInstance(doctId: Int): DoctorD2Fragment {
            val fragment = DoctorD2Fragment()
            // Kept in the arguments as well, so a fragment the system recreates reads it back in
            // initView.
            fragment.arguments = Bundle().apply { putInt("doctId", doctId) }
            fragment.doctId =doctId
            return fragment
        }
    }
}
