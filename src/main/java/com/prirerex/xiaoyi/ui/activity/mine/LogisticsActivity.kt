/*
 * Logistics list screen that wires a refresh layout, a LoadSir load service and a RecyclerView to
 * one paging state. Pull-to-refresh and the load service's retry both reset pageNumber to 1 and
 * call initData. Load-more calls loadMore only while isLastPager is false.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.ext.setNbOnItemClickListener
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.ext.init
import com.prirerex.xiaoyi.ui.adapter.LogisticsAdapter
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_logistics.*

/**
 * 交易物流
 */
class LogisticsActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {

    private var list: ArrayList<String>? = null

    // Built on first access in initView, so it gets list as it is at that moment.
    private val mAdapter: LogisticsAdapter by lazy { LogisticsAdapter(list) }

    private var pageNumber = 10
    private var loadsir: LoadService<Any>? = null
    // Gates onLoadMore: while it stays false, every load-more gesture reaches loadMore.
    private var isLastPager = false

    companion object {
        fun startLogisticsActivity(context: Context?) {
            context?.startActivity(Intent(context, LogisticsActivity::class.java))
        }
    }


    override fun layoutId(): Int = R.layout.activity_logistics

    override fun start() {
    }

    override fun initView() {
        mTopBar.setTitle("交易物流")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        logistics_srl.setOnRefreshListener(this)
        logistics_srl.setOnLoadMoreListener(this)
        // The retry callback restarts from page 1, the same path as onRefresh.
        loadsir = logistics_srl.LoadServiceInit {
            pageNumber = 1
            initData()
        }
        mAdapter.setNbOnItemClickListener { _, _, _ ->

        }
        logistics_rv.init(
            LinearLayoutManager(this),
            mAdapter,
            true
        )
    }

    override fun initData() {

    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        pageNumber = 1
        initData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {

        // When isLastPager is true, the gesture is ignored.
        if (!isLastPager) {
            loadMore()
        }
    }

    private fun loadMore() {

    }
}
