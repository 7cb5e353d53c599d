/*
 * Shows a paged list of notices from getNoticeList, with pull-to-refresh, load-more and LoadSir
 * empty and error views. Refresh, retry and start() set CURRENT_PAGE back to 1 before calling
 * loadData. Load-more raises CURRENT_PAGE only while it is below lastPage, and each non-empty
 * response updates lastPage. Loaded rows collect in baseList, which the lazily built NoticeAdapter
 * shows through setList. Tapping a row opens H5UrlActivity with that notice's id, a detail title
 * and type 3.
 */
package com.prirerex.xiaoyi.ui.activity.home

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.DoingsListEntityBean
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.ext.setNbOnItemClickListener
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.activity.H5UrlActivity
import com.prirerex.xiaoyi.ui.adapter.home.NoticeAdapter
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.common_list_top10.*

class NoticeActivity : BaseActivity() {

    // Inflates the list layout whose refreshLayout, recycler and mTopBar views are reached through
    // the synthetic import.
    override fun layoutId(): Int {
        return R.layout.common_list_top10
    }

    override fun initView() {
        // The retry action of the state views calls start(), so a retry always refetches from page
        // 1.
        loadsir = LoadServiceInit(refreshLayout) { start() }
        mTopBar.setTitle("公告")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        refreshLayout.setOnRefreshListener {
            // Clears the no-more-data flag so load-more works again after an earlier last page was
            // reached.
            refreshLayout.setNoMoreData(false)
            CURRENT_PAGE = 1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener {
            // lastPage is 0 until a non-empty response arrives, so load-more ends at once before
            // that. With lastPage 3, page 2 becomes 3 and is fetched, while page 3 shows no more
            // data.
            if (CURRENT_PAGE < lastPage) {
                CURRENT_PAGE++
                loadData()
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        recycler.run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(recycler.context)
            addItemDecoration(DividerItemDecoration(recycler.context, DividerItemDecoration.VERTICAL))
            adapter = mAdapter
        }
        mAdapter.setNbOnItemClickListener { adapter, view, position ->
            val mBean = adapter.getItem(position) as DoingsListEntityBean.DataBean
            var bundle = Bundle()
            bundle.putInt("id", mBean.id)
            bundle.putString("title", "公告详情")
            bundle.putInt("type", 3)
            startActivity(Intent(baseContext, H5UrlActivity::class.java).putExtras(bundle))
        }
    }

    override fun start() {
        refreshLayout.setNoMoreData(false)
        CURRENT_PAGE = 1
        loadData()
    }

    // Loads with the current CURRENT_PAGE and does not reset it, unlike start().
    override fun initData() {
        loadData()
    }

    private fun loadData() {
        val map = mutableMapOf<String, Any>()
        map["page"] = CURRENT_PAGE

        ApiServerResponse.getInstence().getNoticeList(map,
            object : RetrofitObserver<BaseResponse<DoingsListEntityBean>>(this) {
                override fun onSuccess(response: BaseResponse<DoingsListEntityBean>) {
                    dismissRefresh(refreshLayout)
                    loadsir.showSuccess()
                    mAdapter?.let { adapter ->
                        if (response.data.data.isNullOrEmpty() && CURRENT_PAGE == 1) {
                            loadsir.showCallback(EmptyCallback::class.java)
                        } else if (response.data.data.isNullOrEmpty() && CURRENT_PAGE <= 1) {

                        } else {
                            // Page 1 replaces baseList with the response's own list, while later
                            // pages append to it. The adapter then gets the whole accumulated
                            // list.
                            if (CURRENT_PAGE == 1) {
                                baseList.clear()
                                baseList =
                                    response.data.data as ArrayList<DoingsListEntityBean.DataBean>
                            } else {
                                baseList.addAll(response.data.data!!)
                            }
                            adapter.setList(baseList)
                            // lastPage is set only on this path, from the server's last_page, and
                            // it bounds load-more.
                            lastPage = response.data.last_page
                        }
                    }
                }

                override fun onServiceError(response: BaseResponse<DoingsListEntityBean>) {
                    // A service error toasts the server message and shows the error view, whose
                    // retry restarts at page 1.
                    showToast(this@NoticeActivity, response.msg)
                    dismissRefresh(refreshLayout)
                    loadsir.showCallback(ErrorCallback::class.java)
                }

                override fun onNetError(e: Throwable) {
                    // Network errors go to ExceptionHandle, and this method shows no toast.
                    ExceptionHandle.handleException(e)
                    dismissRefresh(refreshLayout)
                    loadsir.showCallback(ErrorCallback::class.java)
                }
            })
    }

    private var lastPage = 0

    // Holds every row loaded so far across pages and is reassigned whenever page 1 arrives.
    private var baseList = arrayListOf<DoingsListEntityBean.DataBean>()

    // Built on first access with whatever baseList holds at that moment.
    private val mAdapter by lazy { NoticeAdapter(baseList) }

    // Must be assigned in initView before any response arrives, since every callback uses it.
    private lateinit var loadsir: LoadService<Any>
}
