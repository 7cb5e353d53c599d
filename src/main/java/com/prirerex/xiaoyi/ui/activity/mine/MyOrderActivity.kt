/*
 * Shows the user's orders in five swipeable tabs, each an OrderFragment for one status, and lets a
 * keyword search filter the tab on screen. initView builds the fragments and titles in matching
 * order and hands them to the pager adapter. It then links the tab strip and jumps to the tab
 * index given in the extras.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.ui.adapter.HomePageAdapter
import com.prirerex.xiaoyi.ui.fragment.mine.OrderFragment
import kotlinx.android.synthetic.main.activity_my_order.*

import java.util.ArrayList

class MyOrderActivity : BaseActivity(), View.OnClickListener {
    /**
     * This is the tab index to open first. getInt falls back to 0, the first tab, when the key is
     * absent; for example, position 2 opens the third tab.
     */
    private var position = 0
    private val titles = ArrayList<String>()
    private val fragments = ArrayList<OrderFragment>()

    override fun layoutId() = R.layout.activity_my_order
    override fun initView() {
        intent.extras?.apply {
            position = getInt("position")
        }
        // List index and title index must line up. The argument is a status code, not the index,
        // so the fifth tab (index 4) is created with 5.
        fragments.add(OrderFragment.setInstance(0))
        fragments.add(OrderFragment.setInstance(1))
        fragments.add(OrderFragment.setInstance(2))
        fragments.add(OrderFragment.setInstance(3))
        fragments.add(OrderFragment.setInstance(5))

        titles.add("全部")
        titles.add("待付款")
        titles.add("待发货")
        titles.add("待收货")
        titles.add("待评价")
        viewpager.adapter = HomePageAdapter(supportFragmentManager).apply {
            setData(fragments, titles)
        }
        // With a limit equal to the tab count, the pager keeps every tab's fragment alive, so
        // switching tabs does not rebuild them.
        viewpager.offscreenPageLimit = titles.size
        sliding_tabs.setViewPager(viewpager)
        viewpager.currentItem = position
        msgIv.setOnClickListener { finish() }

        search_title.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val keyword = search_title.text.toString()
                    // The keyword goes only to the fragment of the tab showing when search is
                    // pressed. Returning false leaves the key event to default handling.
                    fragments[viewpager.currentItem].setGoodsName(keyword)
                }
                return false
            }
        })
    }

    override fun start() {
        initData()
    }

    override fun initData() {

    }

    override fun onClick(v: View?) {

    }

}
