/*
 * Shows a paged list of activity entries loaded from the server, opened from the home section.
 * Pull-to-refresh and start() reset the inherited CURRENT_PAGE to 1 and reload. Load-more
 * increments CURRENT_PAGE only while it is below the lastPage the server reported. A page-1
 * response replaces baseList, and later pages append to it. The LoadService wraps refreshLayout
 * and switches between the success, empty and error views. Tapping a row opens H5UrlActivity for
 * that entry's id.
 */
package com.prirerex.xiaoyi.ui.activity.home

import android.content.Intent
import android.os.Bundle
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
import com.prirerex.xiaoyi.ui.adapter.home.ActAdapter
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.common_list_top10.*

class ActActivity : BaseActivity() {
    private var baseList = ArrayList<DoingsListEntityBean.DataBean>()
    private val mAdapter: ActAdapter by lazy {
        ActAdapter(baseList)
    }
    private lateinit var loadsir : LoadService<Any>
    // Stays 0 until the first successful response, so a load-more before then goes straight to the
    // no-more-data state.
    private var lastPage = 0
    override fun initView() {
        // The retry lambda calls start(), so a reload from the empty or error view always begins
        // again at page 1.
        loadsir = LoadServiceInit(refreshLayout) { start() }

        mTopBar.setTitle("活动")
        mTopBar.addLeftBackImageButton().setOnClickListener {
          finish()
        }

        refreshLayout!!.setOnRefreshListener {
          refreshLayout.setNoMoreData(false)
          CURRENT_PAGE = 1
          loadData()
        }
        refreshLayout!!.setOnLoadMoreListener {
          // With lastPage 3, load-more at page 2 fetches page 3; at page 3 it finishes with no
          // more data.
          if (CURRENT_PAGE < lastPage) {
            CURRENT_PAGE++
            loadData()
          }else{
            refreshLayout.finishLoadMoreWithNoMoreData()
          }
        }
        recycler.run {
          setHasFixedSize(true)
          isNestedScrollingEnabled = false
          layoutManager = LinearLayoutManager(context)
          adapter = mAdapter
        }

        mAdapter.setNbOnItemClickListener { _, _, position ->
          val item =  mAdapter.getItem(position)
          val bundle = Bundle()
          // The !! throws if the bean has no id; type 2 and the title are passed to H5UrlActivity
          // along with it.
          bundle.putInt("id", item.id!!)
          bundle.putString("title","活动详情")
            bundle.putInt("type",2)
          startActivity(Intent(baseContext, H5UrlActivity::class.java)
            .putExtras(bundle))
        }
    }

    override fun layoutId(): Int {
        return R.layout.common_list_top10
    }

    override fun initData() {
        // Loads whatever CURRENT_PAGE currently holds; unlike start(), it does not reset it to 1.
        loadData()
    }

    override fun start() {
        refreshLayout.setNoMoreData(false)
        CURRENT_PAGE = 1
        loadData()
    }

    private fun loadData() {
        val map = HashMap<String,Any>()
        map["page"] = CURRENT_PAGE
        ApiServerResponse.getInstence().getDoingsList(map, object : RetrofitObserver<BaseResponse<DoingsListEntityBean>>(this) {
            override fun onSuccess(response: BaseResponse<DoingsListEntityBean>) {
                dismissRefresh(refreshLayout)
                loadsir.showSuccess()
                mAdapter.let {
                    // A non-empty result, or any result for page 2 or later, takes the list
                    // branch. Only an empty or null first page shows the empty view.
                    if ((response.data.data != null && response.data.data!!.isNotEmpty()) || CURRENT_PAGE > 1) {
                        if (CURRENT_PAGE == 1) {
                            baseList.clear()
                            // From here on, baseList is the response's own list, so later pages
                            // are appended into it.
                            baseList = response.data.data as ArrayList<DoingsListEntityBean.DataBean>
                        } else {
                            baseList.addAll(response.data.data!!)
                        }
                        mAdapter.setList(baseList)
                        // The server's last_page is what the load-more check compares CURRENT_PAGE
                        // against.
                        lastPage = response.data.last_page
                    } else {
                        if (CURRENT_PAGE == 1){
                            loadsir.showCallback(EmptyCallback::class.java)
                        }
                    }
                }
            }
            // Both failure paths stop the refresh animation and show the error view. A server
            // error also toasts its message.
            override fun onServiceError(response: BaseResponse<DoingsListEntityBean>) {
                this@ActActivity.showToast(response.msg)
              dismissRefresh(refreshLayout!!)
              loadsir.showCallback(ErrorCallback::class.java)
            }

            override fun onNetError(e: Throwable) {
              ExceptionHandle.handleException(e)
              dismissRefresh(refreshLayout!!)
              loadsir.showCallback(ErrorCallback::class.java)
            }
        })
    }
}
