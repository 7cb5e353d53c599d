/*
 * Shows the system message screen: a top bar with a back button, a pull-to-refresh layout wrapping
 * a vertical list, and a load-state service attached to that layout. Pull-to-refresh and the
 * load-state retry both reset pageNumber to 1 and call initData. Load-more calls loadMore only
 * while isLastPager is false. Other screens open it through the companion starter.
 */
package com.prirerex.xiaoyi.ui.activity.home

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.ext.init
import com.prirerex.xiaoyi.ext.setNbOnItemClickListener
import com.prirerex.xiaoyi.ui.adapter.SystemMessageAdapter
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class SystemMessageActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {

    override fun layoutId(): Int {
        return R.layout.activity_system_message
    }

    override fun start() {
    }

    companion object {
        fun startSystemMessageActivity(context: Context?) {
            // A null context makes the call return without starting anything, so callers need no
            // null check of their own.
            context ?: return
            val intent = Intent(context, SystemMessageActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Checked by onLoadMore; while it is true, load-more gestures do not call loadMore.
     */
    private var isLastPager: Boolean = false
    private var pageNumber: Int = 1
    private var list: ArrayList<String>? = null
    private var loadsir: LoadService<Any>? = null
    /**
     * Lazy, so the adapter is built on first access in initView and receives whatever list holds
     * then, which is null unless assigned earlier.
     */
    private val mAdapter: SystemMessageAdapter by lazy { SystemMessageAdapter(list) }

    override fun initView() {
        mTopBar.setTitle("系统消息")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }


        findViewById<SmartRefreshLayout>(R.id.system_message_srl).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.system_message_srl).setOnLoadMoreListener(this)
        // The retry callback passed to the load-state service restarts from page 1 in the same way
        // as pull-to-refresh.
        loadsir = findViewById<SmartRefreshLayout>(R.id.system_message_srl).LoadServiceInit {
            pageNumber = 1
            initData()
        }

        mAdapter.setNbOnItemClickListener { _, _, _ -> }
        findViewById<RecyclerView>(R.id.system_message_rv)
            .init(LinearLayoutManager(this), mAdapter, true)
    }

    override fun initData() {
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        pageNumber = 1
        initData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        if (!isLastPager) loadMore()
    }

    private fun loadMore() {
    }
}
