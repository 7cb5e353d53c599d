/*
 * Shows paged search results for the query text and type passed in the start intent, and only type
 * 1 (colleges) sends a request. initView reads the extras, shows the LoadService loading state and
 * starts the first request. Pull-to-refresh, load-more and the retry callback all set CURRENT_PAGE
 * before calling loadData. collegeSearch's success handler replaces the list on page 1 or appends
 * on later pages, and stores last_page so onLoadMore knows when to stop.
 */
package com.prirerex.xiaoyi.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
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
import com.prirerex.xiaoyi.ui.adapter.school.SchoolSecondAdapter
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.common_list.*

class SearchDetailsActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {

    companion object {
        /**
         * Callers pass the search text as msg and the kind of search as type; initView reads them
         * back under these same keys.
         */
        fun startSearchDetailsActivity(context: Context, msg: String, type: Int) {
            val intent = Intent(context, SearchDetailsActivity::class.java)
            intent.putExtra("msg", msg)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }



    lateinit var msg: String
    private lateinit var loadsir: LoadService<Any>
    // Selects the request loadData makes; for 0 or any value other than 1 nothing is sent and the
    // loading state stays shown.
    var type = 0
    // Stays 0 until the first success, so a load-more before then ends with no more data.
    private var lastPage = 0


    override fun layoutId(): Int = R.layout.common_list

    override fun initView() {
        type = intent.getIntExtra("type", 0)
        msg = intent.getStringExtra("msg")
        mTopBar.setTitle("详情")
        mTopBar.addLeftBackImageButton().setOnClickListener {
           finish()
        }
        // Retry from the empty or error view restarts at page 1 and clears the no-more-data flag
        // so load-more works again.
        loadsir = LoadServiceInit(refreshLayout) {
            refreshLayout.setNoMoreData(false)
            CURRENT_PAGE = 1
            loadData()
        }
        loadsir.showCallback(LoadingCallback::class.java)

        // Only type 1 attaches the adapter and item click; a click looks up the college by
        // position in getCollegeList.
        if (type == 1){
            mAdapter.setOnItemClickListener { _, _, position ->
                val bundle = Bundle()
                bundle.putInt("id",getCollegeList[position].id)
                SchoolDetailsActivity.startSchoolDetailsActivity(this,bundle)
            }
            recycler.init(LinearLayoutManager(this), mAdapter,true)
        }
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        loadData()
    }
    private var getCollegeList = ArrayList<GetCollege.DataBean>()
    private val mAdapter: SchoolSecondAdapter by lazy { SchoolSecondAdapter(getCollegeList) }

    override fun initData() {

    }


    override fun onRefresh(refreshLayout: RefreshLayout?) {
        refreshLayout?.setNoMoreData(false)
        CURRENT_PAGE = 1
        loadData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        // For example, with lastPage 3 a load-more at page 2 requests page 3, and a load-more at
        // page 3 marks the list as finished.
        if (CURRENT_PAGE < lastPage){
            CURRENT_PAGE += 1
            loadData()
        }else{
            refreshLayout?.finishLoadMoreWithNoMoreData()
        }
    }

    private fun loadData(){
        when(type){
            1 -> collegeSearch()
        }
    }

    private fun collegeSearch(){
        val map = HashMap<String, Any?>()
        map["search"] = msg
        map["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence().collegeSearch(map,object :RetrofitObserver<BaseResponse<GetCollege>>(this){
            override fun onSuccess(response: BaseResponse<GetCollege>) {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                loadsir.showSuccess()
                mAdapter.run {
                    if (response.data.data.isNullOrEmpty() && CURRENT_PAGE == 1) {
                        loadsir.showCallback(EmptyCallback::class.java)
                        // run is inline, so this returns from onSuccess itself; an empty first
                        // page shows the empty view instead of the list.
                        return
                    }
                    // Nothing to show unless this page has data or it is a later page
                    if (!response.data.data.isNullOrEmpty() || CURRENT_PAGE > 1) {
                        if (CURRENT_PAGE == 1) {
                            getCollegeList.clear()
                            // Page 1 swaps in the response's own list, so later pages append to
                            // that list and setList receives it.
                            getCollegeList = response.data.data as ArrayList<GetCollege.DataBean>
                        } else {
                            getCollegeList.addAll(response.data.data!!)
                        }
                        setList(getCollegeList)
                        lastPage = response.data.last_page
                    }
                }
            }

            override fun onServiceError(response: BaseResponse<GetCollege>) {
                // Both failure paths replace the list with the error view, whose retry reloads
                // page 1.
                loadsir.showCallback(ErrorCallback::class.java)
                showToast(this@SearchDetailsActivity,response.msg)
            }

            override fun onNetError(e: Throwable) {
                loadsir.showCallback(ErrorCallback::class.java)
                ExceptionHandle.handleException(e)
            }

        })
    }

    override fun start() {

    }
}
