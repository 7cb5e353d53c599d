/*
 * Shows three tabbed fragment pages in a ViewPager linked to a sliding tab strip, opening on the
 * tab index passed as "position". The top-right button toggles edit mode and posts it over RxBus
 * as a FocusChooseEvent. Each event carries the current page index and the new state, so receivers
 * can tell which page it is for. Tab titles and fragments are filled in the same order, so each
 * index pairs a title with its page.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.event.FocusChooseEvent
import com.prirerex.xiaoyi.ui.adapter.HomePageAdapter
import com.prirerex.xiaoyi.ui.fragment.mine.Focus1Fragment
import com.prirerex.xiaoyi.ui.fragment.mine.Focus2Fragment
import com.prirerex.xiaoyi.ui.fragment.mine.Focus3Fragment
import com.hwangjr.rxbus.RxBus

class MyFocusActivity : BaseActivity(), View.OnClickListener {
    private var titles = ArrayList<String>()
    private var fragments = ArrayList<Fragment>()
    private var position = 0//传进来的
    private var rightBt: Button? = null;
    /**
     * One flag for all pages, so changing tabs while editing keeps the button on "完成".
     */
    private var isEdit: Boolean = false;//编辑状态
    private var isAllChoose: Boolean = false;//是否全选

    override fun initView() {
        // 从上个页面传来的关注的位置
        var extras: Bundle? = intent.extras
        if (extras != null) {
            position = extras.getInt("position")
        }
        mTopBar.setTitle("我的关注")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        rightBt = mTopBar.addRightTextButton("编辑", R.id.right)!!;
        rightBt!!.setOnClickListener {
            // Posted before the flag flips, so it carries !isEdit, the state being entered.
            RxBus.get().post(FocusChooseEvent(findViewById<ViewPager>(R.id.viewpager).currentItem, !isEdit))
            if (!isEdit){
                isEdit = true
                rightBt!!.setText("完成")
            }else{
                isEdit = false
                rightBt!!.setText("编辑")
            }
        }
        fragments.add(Focus1Fragment.setInstance());
        fragments.add(Focus2Fragment.setInstance());
        fragments.add(Focus3Fragment.setInstance(2));
        titles.add("药房")
        titles.add("学院")
        titles.add("医生")
        findViewById<ViewPager>(R.id.viewpager).setAdapter(HomePageAdapter(supportFragmentManager).apply { setData(fragments, titles) })
        // A limit equal to the page count keeps all three fragments alive while tabs change.
        findViewById<ViewPager>(R.id.viewpager).setOffscreenPageLimit(fragments.size)
        findViewById<SlidingTabLayout>(R.id.sliding_tabs).setViewPager(findViewById<ViewPager>(R.id.viewpager))
        findViewById<ViewPager>(R.id.viewpager).setCurrentItem(position);
    }

    override fun layoutId(): Int {
        return R.layout.common_tab_viewpager;
    }

    override fun start() {
        initData()
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
    }
}
