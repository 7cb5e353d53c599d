/*
 * Builds a list screen titled "推荐讲堂" from the shared common_list_top10 layout. It has a back
 * button, a refresh layout and a vertical list of strings with dividers. Tapping any row opens
 * H5UrlActivity.
 */
package com.prirerex.xiaoyi.ui.activity.home

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.ext.setNbOnItemClickListener
import com.prirerex.xiaoyi.ui.activity.H5UrlActivity
import com.prirerex.xiaoyi.ui.adapter.home.ClassRoomAdapter
import kotlinx.android.synthetic.main.common_list_top10.*

class ClassRoomActivity : BaseActivity() {
    private var baseList = ArrayList<String>()
    // The adapter is created lazily on first access, around the baseList instance that exists at
    // that moment.
    private val mAdapter: ClassRoomAdapter by lazy {
        ClassRoomAdapter(baseList)
    }

    override fun initView() {

        mTopBar.setTitle("推荐讲堂")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        refreshLayout!!.setOnRefreshListener {
        }
        refreshLayout.setOnLoadMoreListener {
        }
        recycler.run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            // Draws a divider between rows, following the vertical LinearLayoutManager set above.
            addItemDecoration(DividerItemDecoration(context,DividerItemDecoration.VERTICAL))
            adapter = mAdapter
        }
        // The position is ignored, so every row starts H5UrlActivity with the same empty Bundle.
        mAdapter.setNbOnItemClickListener { _, _, _ ->
            val bundle = Bundle()
            startActivity(Intent(baseContext, H5UrlActivity::class.java)
                .putExtras(bundle))
        }
    }

    override fun layoutId(): Int {
        return R.layout.common_list_top10
    }

    override fun initData() {
    }

    private fun loadData() {
    }

    override fun onResume() {
        super.onResume()
    }
    override fun start() {
    }
}
