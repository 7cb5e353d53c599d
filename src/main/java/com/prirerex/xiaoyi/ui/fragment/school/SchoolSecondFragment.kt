/*
 * Shows a paged list of colleges for one category, with pull-to-refresh, load-more and an empty,
 * error or loading state over the list. The category comes from the "type" argument set by
 * setInstance and read in onAttach, and it is sent as cate_id with each page request. loadData
 * fetches a page and replaces the list, while loadMore fetches the next page and appends it. Both
 * read and change the shared CURRENT_PAGE and lastPage, which decide whether load more sends a
 * request. Tapping a row opens the details screen with that row's id.
 */
package com.prirerex.xiaoyi.ui.fragment.school

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseFragment
import com.prirerex.xiaoyi.bean.GetCollege
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.ext.init
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.net.loadCallBack.LoadingCallback
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.activity.SchoolDetailsActivity
import com.prirerex.xiaoyi.ui.adapter.school.SchoolSecondAdapter
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.common_list.*

class SchoolSecondFragment:BaseFragment() {

    private var isResume = false
    // Set on each non-empty loadData response and when loadMore reaches the last page; while true,
    // load more sends no request.
    private var lastPage = false//是否最后一页
    private lateinit var loadsir: LoadService<Any>

    // Sent as cate_id in every request; stays 0 when the fragment has no arguments.
    private var type = 0

    // loadData replaces this with the response list and hands it to the adapter, loadMore appends
    // to it, and item clicks index into it, so positions match the adapter's rows.
    private var baseList  = ArrayList<GetCollege.DataBean>()

    private val mAdapter: SchoolSecondAdapter by lazy { SchoolSecondAdapter(baseList) }

    companion object {
        /**
         * Stores the category in the arguments Bundle so onAttach can read it back.
         */
        fun setInstance(type: Int): SchoolSecondFragment {
            val fragment = SchoolSecondFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (arguments != null) {
            type = requireArguments().getInt("type")
        }
    }

    override fun lazyLoad() {
        // Every reload starts again from the first page.
        CURRENT_PAGE = 1
        loadData()
    }

    override fun getLayoutId(): Int {
        return R.layout.common_list
    }

    override fun initView() {
        loadsir = LoadServiceInit(refreshLayout) {
            //点击重试时触发的操作
            CURRENT_PAGE = 1
            lazyLoad()
        }
        // The loading view stays up until the first response picks a success, empty or error
        // state.
        loadsir.showCallback(LoadingCallback::class.java)
        refreshLayout.setOnRefreshListener {
            CURRENT_PAGE = 1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener {
            if (!lastPage){
                // The page number advances before the request is sent, and a failed request steps
                // it back, so the next attempt asks for the same page again.
                ++CURRENT_PAGE
                loadMore()
            }else{
                // The listener only closes the footer here; no request is sent on the last page.
                refreshLayout?.finishLoadMoreWithNoMoreData()
            }
        }

        //初始化recycler
        recycler.init(LinearLayoutManager(context),mAdapter,true)
        mAdapter.setOnItemClickListener { _, _, position ->
            isResume = true
            val bundle = Bundle()
            // The row position indexes baseList, and its id is passed on as "id".
            bundle.putInt("id",baseList[position].id)
            SchoolDetailsActivity.startSchoolDetailsActivity(context,bundle)
        }
    }

    private fun loadData() {
        val maps = HashMap<String, Any>()
        maps["page"] = CURRENT_PAGE
        maps["cate_id"] = type
        // The page number and category are sent as a map; the callbacks below switch the
        // LoadService state and the refresh footer.
        ApiServerResponse.getInstence().getCollege(maps,object : RetrofitObserver<BaseResponse<GetCollege>>(this) {

            override fun onSuccess(response: BaseResponse<GetCollege>) {
                loadsir.showSuccess()
                // An empty page shows the empty state and returns before the list or lastPage
                // changes.
                if (response.data.data.size <= 0){
                    loadsir.showCallback(EmptyCallback::class.java)
                    return
                }
                refreshLayout.finishRefresh()
                baseList = response.data.data as ArrayList<GetCollege.DataBean>
                mAdapter.data = baseList
                mAdapter.notifyDataSetChanged()
                // With last_page 3, page 3 marks the end and page 2 clears the no-more-data flag;
                // last_page 0 is also taken as the end.
                if (CURRENT_PAGE == response.data.last_page || response.data.last_page == 0) {
                    lastPage = true
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    lastPage = false
                    refreshLayout.setNoMoreData(false)
                }

            }

            override fun onServiceError(response: BaseResponse<GetCollege>) {
                // A service error shows the empty state and a toast with the server message.
                loadsir.showCallback(EmptyCallback::class.java)
                this@SchoolSecondFragment.showToast(response.msg)
            }

            override fun onNetError(e: Throwable) {
                loadsir.showCallback(ErrorCallback::class.java)
                ExceptionHandle.handleException(e)
            }
        })
    }


    private fun loadMore(){
        val maps = HashMap<String, Any>()
        maps["page"] = CURRENT_PAGE
        maps["cate_id"] = type
        ApiServerResponse.getInstence().getCollege(maps,object : RetrofitObserver<BaseResponse<GetCollege>>(this) {

            override fun onSuccess(response: BaseResponse<GetCollege>) {
                refreshLayout.finishLoadMore()
                val responseList = response.data.data
                // A null page list adds nothing, but the adapter is still notified.
                responseList?.let { baseList.addAll(it)
                mAdapter.setList(baseList)
                }
                mAdapter.notifyDataSetChanged()
                // Only an exact match with last_page ends paging here, unlike loadData, which also
                // treats 0 as the end.
                if (CURRENT_PAGE == response.data.last_page) {
                    lastPage = true
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }

            }

            override fun onServiceError(response: BaseResponse<GetCollege>) {
                this@SchoolSecondFragment.showToast(response.msg)
                // The page is stepped back so the next load more asks for it again.
                --CURRENT_PAGE
                refreshLayout?.finishLoadMore()
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
                --CURRENT_PAGE
                refreshLayout?.finishLoadMore()
            }
        })
    }

}
