/*
 * Shows a paged list of withdrawal records ("提现记录") loaded through getWithoutList, with
 * pull-to-refresh and load-more on srl_my_without. initView sets up the views, the loading state
 * and the listeners. onRefresh and onLoadMore set the shared CURRENT_PAGE counter and then call
 * initData, which requests that page and either replaces or extends baseList before handing it to
 * mAdapter. On page 1, an empty result or an error shows EmptyCallback; on later pages the rows
 * already shown stay. Tapping a row opens WithoutInfoActivity with that row's id.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.WithoutListBean
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.LoadingCallback
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.adapter.mine.WithoutListAdapter
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import android.content.Intent
import kotlinx.android.synthetic.main.activity_without_list.*

class WithoutListActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {

    // Rows loaded so far, in page order; initData reassigns it on page 1 and appends to it on
    // later pages.
    private var baseList: ArrayList<WithoutListBean.DataBean> = ArrayList()
    // Lazy, so the adapter is built on first use in initView, wrapping the baseList of that
    // moment.
    private val mAdapter: WithoutListAdapter by lazy {  WithoutListAdapter(baseList) }
    private lateinit var loadsir: LoadService<Any>
    private var insertGetId = 0
    private var isResume = false
    override fun start() {
    }
    override fun layoutId(): Int {
        return R.layout.activity_without_list
    }

    override fun initView() {
        mTopBar.setTitle("提现记录")
        mTopBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }

        })
        // The lambda passed to LoadServiceInit calls initData, so the wrapper around the refresh
        // layout can request the current page again.
        loadsir = LoadServiceInit(srl_my_without) { initData() }
        // Stays in the loading state until the first response calls showSuccess or switches to
        // EmptyCallback.
        loadsir.showCallback(
                LoadingCallback::class.java
            )
        srl_my_without.setOnRefreshListener(this)
        srl_my_without.setOnLoadMoreListener(this)
        val mLayoutManager = LinearLayoutManager(rv_my_without.context)
        rv_my_without.setHasFixedSize(true)
        rv_my_without.setNestedScrollingEnabled(false)
        rv_my_without.layoutManager = mLayoutManager
        rv_my_without.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>,  view: View, position: Int) {
                var bundle = Bundle()
                // position indexes baseList, which lines up with the adapter rows because every
                // successful load passes baseList to setList.
                bundle.putInt("id",baseList.get(  position).id)
                startActivity(Intent(this@WithoutListActivity, WithoutInfoActivity::class.java).putExtras(bundle))
            }
        })
    }
    override fun initData() {
        val map = mutableMapOf<String, Any>()
        // The page comes from CURRENT_PAGE, which onRefresh resets to 1 and onLoadMore increments
        // before calling here.
        map["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence().getWithoutList(map, object :
            RetrofitObserver<BaseResponse<WithoutListBean>>(this@WithoutListActivity) {
            override fun onSuccess(response: BaseResponse<WithoutListBean>) {
                // Both indicators are stopped because either gesture may have started this
                // request.
                srl_my_without.finishRefresh()
                srl_my_without.finishLoadMore()
                if (null != response.data.data && !response.data.data.isEmpty()) {
                    loadsir.showSuccess()
                    // With last_page 3, page 3 shows the no-more-data footer, while page 2 calls
                    // setNoMoreData(false) so load-more works again after an earlier footer.
                    if (CURRENT_PAGE >= response.data.last_page) {
                        srl_my_without.finishLoadMoreWithNoMoreData()
                    } else {
                        srl_my_without.setNoMoreData(false)

                    }
                    // A first page replaces the list, so a refresh drops old rows; any later page
                    // is appended after the existing ones.
                    if (CURRENT_PAGE == 1) {
                        baseList.clear()
                        baseList = response!!.data.data as ArrayList<WithoutListBean.DataBean>
                    } else {
                        baseList.addAll(response!!.data.data)
                    }
                    mAdapter.setList(baseList)
                } else {
                    // An empty later page leaves the rows already shown; only an empty first page
                    // switches to the empty view.
                    if (CURRENT_PAGE == 1) {
                        loadsir.showCallback(EmptyCallback::class.java)
                    }
                }
            }
            override fun onServiceError(response: BaseResponse<WithoutListBean>) {
                // Errors stop the indicators; only on page 1 do they replace the content with the
                // empty view, and the server message is shown as a toast.
                dismissRefresh(srl_my_without)
                if (CURRENT_PAGE == 1) {
                    loadsir.showCallback(EmptyCallback::class.java)
                }
                LogUtils.e(response.msg)
                showToast(this@WithoutListActivity, response.msg)
            }
            override fun onNetError(e: Throwable) {
                LogUtils.e(e.message)
                dismissRefresh(srl_my_without)
                if (CURRENT_PAGE == 1) {
                    loadsir.showCallback(EmptyCallback::class.java)
                }
                // The throwable is logged first, then passed to ExceptionHandle for handling.
                ExceptionHandle.handleException(e)
            }
        })
    }

    private fun setBankInfo(){
        showLoading()
        var map = HashMap<String, Any>()
        map.put("bank_card", findViewById<EditText>(R.id.code).text.toString())
        map.put("real_name", findViewById<EditText>(R.id.name).text.toString())
        LogUtils.e(map.keys.toString())
        ApiServerResponse.getInstence().setBankInfo(map, object :
            RetrofitObserver<BaseResponse<Any>>(this@WithoutListActivity) {
            override fun onSuccess(response: BaseResponse<Any>) {
                showToast(this@WithoutListActivity,response.msg)
                dismissLoading()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@WithoutListActivity,response.msg)
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        // A refresh always starts again from the first page, which initData then treats as a full
        // replacement.
        CURRENT_PAGE = 1
        initData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        // The counter is raised before the request so that initData asks for the next page.
        CURRENT_PAGE++
        initData()
    }
}
