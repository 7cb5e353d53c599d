/*
 * Shows a paged list of doctors and opens a doctor's details when a row is tapped. initData,
 * start() and pull to refresh all call loadData, which requests the base class's current page.
 * Load more advances that page only while it is below lastPage. A first-page response replaces
 * baseList and later pages are appended, with the LoadService overlay switching between content,
 * empty and error.
 */
package com.prirerex.xiaoyi.ui.activity.doctor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.DoctorsListBean
import com.prirerex.xiaoyi.bean.DoctorsListBean.DataBean
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.ext.setNbOnItemClickListener
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.adapter.doctor.DoctorListAdapter
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.common_list_top10.*

class DoctorListActivity : BaseActivity() {
    // Read from the launching bundle. Only 1 and 2 lead anywhere on a row tap, so the default 0
    // makes taps do nothing.
    private  var type = 0
    private lateinit var loadsir: LoadService<Any>
    // Total page count from the last non-empty response. It stays 0 until then, so a load more
    // before any data arrives ends with no more data.
    private var lastPage: Int = 0
    private  var baseList:ArrayList<DataBean> = arrayListOf<DataBean>()
    // Built lazily on the initial list. After a page-1 load, baseList points to a different list,
    // which setList hands to the adapter.
    private val mAdapter by lazy { DoctorListAdapter(baseList) }



    override fun layoutId(): Int {
        return R.layout.common_list_top10
    }


    override fun initView() {
        // The lambda restarts paging from page 1 through start().
        loadsir =LoadServiceInit(refreshLayout){   //点击重试
            start()
        }
      val bundle = intent.extras
        if (bundle != null) {
            type = bundle.getInt("type")
        }

        mTopBar.setTitle("优秀名医")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }

        //刷新
        refreshLayout.setOnRefreshListener {
            // Clears the footer's no-more-data state so load more works again after the last page
            // was reached.
            refreshLayout.setNoMoreData(false)
            setCURRENT_PAGE(1)
            loadData()
        }
        refreshLayout.setOnLoadMoreListener {
            // Example: with lastPage 3 and current page 2, the next request asks for page 3. On
            // page 3 the footer reports that nothing is left.
            if (getCURRENT_PAGE() < lastPage) {
                setCURRENT_PAGE(getCURRENT_PAGE() + 1)
                loadData()
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }

        //recyclerView
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = mAdapter
        mAdapter.setNbOnItemClickListener { adapter, _, position ->
            val dataBean = adapter.getItem(position) as DataBean
            val bundle = Bundle().also {
                it.putInt("id",dataBean.id)
            }
            // Both branches forward the same type value alongside the row id. Any other type value
            // opens nothing.
            when (type) {
                1 -> {
                    bundle.putInt("type",1)
                    DoctorDetailsActivity.startDoctorDetailsActivity(this@DoctorListActivity,bundle)
                }
                2 -> {
                    bundle.putInt("type",2)
                    DoctorDetailsActivity.startDoctorDetailsActivity(this@DoctorListActivity,bundle)
                }
            }
        }


    }

    override fun start() {
        refreshLayout.setNoMoreData(false)
        setCURRENT_PAGE(1)
        loadData()
    }

    override fun initData() {

        loadData()
    }

    //网络请求
    private fun loadData() {
        showLoading()
        val params:HashMap<String,Any> = hashMapOf()
        params["page"] = getCURRENT_PAGE()
        ApiServerResponse.getInstence().getDoctorsList(params,object :RetrofitObserver<BaseResponse<DoctorsListBean>>(this){
            override fun onSuccess(response: BaseResponse<DoctorsListBean>) {
                dismissRefresh(refreshLayout)
                loadsir.showSuccess()
                mAdapter?.let {
                    // An empty first page shows the empty overlay and leaves the list and lastPage
                    // as they were.
                    if (response.data.data.isNullOrEmpty() && getCURRENT_PAGE() == 1) {
                        //没有数据
                        loadsir.showCallback(EmptyCallback::class.java)
                        return
                    }
                    if (response.data.data.isNullOrEmpty() && getCURRENT_PAGE() <= 1) return

                    if( getCURRENT_PAGE() == 1){
                        baseList.clear()
                        // Takes over the response's own list, so later pages append to it rather
                        // than to the list the adapter was created with.
                        baseList = response.data.data as ArrayList<DataBean>
                    } else {
                        baseList.addAll(response.data.data!!)
                    }
                    it.setList(baseList)

                    //设置总页数
                    lastPage = response.data.last_page
                }
            }

            override fun onServiceError(response: BaseResponse<DoctorsListBean>) {
                showToast(this@DoctorListActivity,response.msg)
                dismissRefresh(refreshLayout)
                loadsir.showCallback(ErrorCallback::class.java)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
                dismissRefresh(refreshLayout)
                loadsir.showCallback(ErrorCallback::class.java)
            }
        })
    }

    companion object {
        /**
         * The bundle should carry the type key read in initView. A null context starts nothing.
         */
        fun startDoctorListActivity(context: Context?, bundle: Bundle) {

            if (context != null) {
                context.startActivity(Intent(context,DoctorListActivity::class.java).putExtras(bundle))
            }
        }
    }



}
