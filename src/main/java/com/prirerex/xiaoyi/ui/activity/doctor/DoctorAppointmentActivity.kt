/*
 * Shows a two-tab pager of appointment lists, online and offline, each a DoctorAppointmentFragment
 * built with type 1 or 2, and opens on the tab whose index arrives as the "position" extra.
 * initView builds the fragments and titles in matching order, hands both lists to HomePageAdapter,
 * and links the pager to the sliding tab strip; start only calls initData, which does nothing.
 */
package com.prirerex.xiaoyi.ui.activity.doctor

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.ui.adapter.HomePageAdapter
import com.prirerex.xiaoyi.ui.fragment.doctor.DoctorAppointmentFragment
import kotlinx.android.synthetic.main.common_tab_viewpager.*

class DoctorAppointmentActivity :BaseActivity() , View.OnClickListener {

    override fun onClick(v: View?) {

    }

    private var position: Int = 0
    private val titles: MutableList<String> =  ArrayList()
    private val fragments: MutableList<Fragment> = ArrayList()

    override fun initView() {
        val mBundle: Bundle? = intent.extras
        mBundle?.let {
            // A missing "position" key makes getInt return 0, so the online tab is shown by
            // default.
            position = it.getInt("position")
        }

        mTopBar.setTitle("预约")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        fragments.add(DoctorAppointmentFragment.setInstance(1))
        fragments.add(DoctorAppointmentFragment.setInstance(2))
        titles.add("线上")
        titles.add("线下")
        viewpager.adapter = HomePageAdapter(
                supportFragmentManager).let {
            it.setData(fragments, titles)
            it
        }
        // A limit equal to the tab count (2) keeps both fragments alive while swiping instead of
        // rebuilding them.
        viewpager.offscreenPageLimit = titles.size
        sliding_tabs.setViewPager(viewpager)

        // Set after the adapter and tab strip are attached so the index points at existing pages;
        // ViewPager clamps a value outside 0..1 to the nearest page.
        viewpager.currentItem = position


    }

    override fun initData() {

    }

    override fun start() {
        initData()
    }

    override fun layoutId() =R.layout.common_tab_viewpager
}
