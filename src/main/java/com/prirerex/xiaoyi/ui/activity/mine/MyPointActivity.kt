/*
 * Shows the user's point balance and a list of point log entries. initView sets up a LoadService
 * over refreshLayout, and its retry action calls initData. initData shows the loading state and
 * calls loadData, which requests page CURRENT_PAGE with ten rows. On success, loadData writes the
 * score into jifen and then shows either the empty state or the list. Service and network failures
 * both switch to the error state.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.UserScoreLogBean
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.net.loadCallBack.LoadingCallback
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.adapter.mine.MyPointAdapter
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.activity_my_point.*

/**
 * @description: 我的积分
 */
class MyPointActivity : BaseActivity() {
    private var isResume: Boolean = false
    private lateinit var loadsir: LoadService<Any>
    private var point = ""
    private var baseList = ArrayList<UserScoreLogBean.ListBean>()
    // Built lazily around baseList, so it is created when initView assigns it to the recycler, and
    // the adapter and activity share one list.
    private val mAdapter: MyPointAdapter by lazy {
        MyPointAdapter(
            baseList
        )
    }

    override fun layoutId() = R.layout.activity_my_point

    override fun initView() {
        // A retry on the error or empty page runs initData again, showing loading and refetching.
        loadsir = LoadServiceInit(refreshLayout) {
            initData()
        }

        mTopBar.setTitle("积分")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // Pull-to-refresh and load-more are both off, so the list changes only through initData.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.addItemDecoration(DividerItemDecoration(recycler.context, LinearLayoutManager.VERTICAL))
        recycler.adapter = mAdapter
    }

    override fun initData() {
        loadsir.showCallback(LoadingCallback::class.java)
        loadData()
    }

    private fun loadData() {
        val hashMap = HashMap<String, Any>()
        // The page number comes from CURRENT_PAGE, which start resets to 1.
        hashMap["page"] = CURRENT_PAGE
        hashMap["size"] = 10
        ApiServerResponse.getInstence().moneyLog(hashMap, object : RetrofitObserver<BaseResponse<UserScoreLogBean>>(this@MyPointActivity) {
            override fun onSuccess(response: BaseResponse<UserScoreLogBean>) {
                jifen.text = response.data.info.score.toString()


                // Success is shown before the list check, so the empty callback below can still
                // replace it when no rows came back.
                loadsir.showSuccess()
                response.data.list!!.let {
                    // The empty state is shown only for an empty first page. For example, an empty
                    // result at CURRENT_PAGE 2 takes the else branch, adds nothing and keeps the
                    // rows already shown.
                    if (it.isNullOrEmpty() && CURRENT_PAGE <= 1) {
                        loadsir.showCallback(EmptyCallback::class.java)
                    } else {
                        // Page 1 replaces the old rows, while later pages append to them.
                        if (CURRENT_PAGE == 1) baseList.clear()
                        baseList.addAll(it)
                        mAdapter.setList(baseList)
                    }
                }
            }

            override fun onServiceError(response: BaseResponse<UserScoreLogBean>) {
                // Any running refresh indicator is stopped before the error state replaces the
                // content.
                dismissRefresh(refreshLayout)
                showToast(this@MyPointActivity, response.msg)
                loadsir.showCallback(ErrorCallback::class.java)
            }

            override fun onNetError(e: Throwable) {
                dismissRefresh(refreshLayout)
                loadsir.showCallback(ErrorCallback::class.java)
                ExceptionHandle.handleException(e)
            }
        })
    }

    override fun start() {
        // Resetting to page 1 makes the next successful load clear and replace the list.
        CURRENT_PAGE = 1
        initData()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before reloading, so one set flag triggers a single reload.
        if (isResume) {
            isResume = false
            initData()
        }
    }
}
