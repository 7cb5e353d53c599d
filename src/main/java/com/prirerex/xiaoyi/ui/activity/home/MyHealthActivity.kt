/*
 * Holds a health screen whose swipe layout sends pull-to-refresh to initData and load-more to
 * loadMore. It keeps paging state: a page number starting at 1, a page size of 10 and a last-page
 * flag.
 */
package com.prirerex.xiaoyi.ui.activity.home

import android.content.Context
import android.content.Intent
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_my_health.*

class MyHealthActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {

    var pageNumber: Int = 1
    var pageSize: Int = 10
    var isLastPager: Boolean = false

    companion object {
        fun startMyHealthActivity(context: Context) {
            context.startActivity(Intent(context, MyHealthActivity::class.java))
        }
    }

    override fun layoutId() = R.layout.activity_my_health

    override fun start() {
    }

    override fun initView() {
        mTopBar.setTitle("健康")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        // The activity registers itself as both listeners, so every refresh or load-more gesture
        // reaches onRefresh or onLoadMore below.
        my_health_srl.setOnRefreshListener(this)
        my_health_srl.setOnLoadMoreListener(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        // A refresh runs the same initData used for the first load.
        initData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        loadMore()
    }

    override fun initData() {
    }

    private fun loadMore() {
    }
}
