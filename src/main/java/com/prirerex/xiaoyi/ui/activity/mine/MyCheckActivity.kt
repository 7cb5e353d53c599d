/*
 * Tabbed check-list screen: six CheckFragment instances built with indexes 0 to 5 and six titles
 * are given together to the ViewPager adapter, and the sliding tabs follow that pager. An optional
 * "position" extra picks the tab shown first. The two lists are filled in matching order, so any
 * tab added or removed must change both.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.view.View
import androidx.fragment.app.Fragment
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.ui.adapter.HomePageAdapter
import com.prirerex.xiaoyi.ui.fragment.mine.CheckFragment
import kotlinx.android.synthetic.main.activty_my_check.*

/**
 * 我的检查单
 */
class MyCheckActivity : BaseActivity(), View.OnClickListener {
    private var position: Int = 0//那个tabView开始加载
    private val titles = ArrayList<String>() // tab的title列表
    private val fragments = ArrayList<Fragment>() // tabFragment
    override fun layoutId() = R.layout.activty_my_check

    override fun initView() {
        intent.extras?.run {
            // Bundle.getInt returns 0 for a missing key, so without the extra the screen opens on
            // "全部". A value of 5, for example, opens "报告单查询".
            position = getInt("position")
        }
        mTopBar.setTitle("检查单")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        fragments.add(CheckFragment.setInstance(0))
        fragments.add(CheckFragment.setInstance(1))
        fragments.add(CheckFragment.setInstance(2))
        fragments.add(CheckFragment.setInstance(3))
        fragments.add(CheckFragment.setInstance(4))
        fragments.add(CheckFragment.setInstance(5))


        titles.add("全部")
        titles.add("已付款")
        titles.add("已采样")
        titles.add("送检中")
        titles.add("检查中")
        titles.add("报告单查询")
        viewpager.adapter =
            HomePageAdapter(supportFragmentManager).apply { setData(fragments, titles) }
        // Equal to the page count (6), so every page stays within the limit from any tab and no
        // created fragment is dropped while switching.
        viewpager.offscreenPageLimit = titles.size
        sliding_tabs.setViewPager(viewpager)
        viewpager.currentItem = position
    }

    // start only delegates to initData.
    override fun start() {
        initData()
    }

    override fun initData() {
    }


    override fun onClick(v: View?) {
    }
}
