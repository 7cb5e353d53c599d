/*
 * Sets up a profile page from the fragment_m layout: initView sets the status bar spacer and sends
 * every tappable view to onClick. Reloading follows visibility: loadData runs from lazyLoad,
 * whenever the fragment is shown again, and, through the isResume flag, on the first resume after
 * a click.
 */
package com.prirerex.xiaoyi.ui.fragment.mine

import android.os.Bundle
import android.view.View
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseFragment
import com.prirerex.xiaoyi.bean.UserBean
import com.kingja.loadsir.core.LoadService
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.zj.singclick.SingleClick
import kotlinx.android.synthetic.main.fragment_m.*

class MineFragment : BaseFragment(), View.OnClickListener {

    private var loadsir: LoadService<Any>? = null
    private var userInfo = UserBean()
    override fun lazyLoad() {
        loadData()
    }

    override fun initView() {
        // Pads the header by the status bar height so the content starts below the status bar.
        real_lib_lay.layoutParams.height = QMUIStatusBarHelper.getStatusbarHeight(context)
        msgIv.setOnClickListener(this)
        QRCodeIv.setOnClickListener(this)
        user_lay.setOnClickListener(this)
        num1Lay.setOnClickListener(this)
        num2Lay.setOnClickListener(this)
        num3Lay.setOnClickListener(this)
        num4Lay.setOnClickListener(this)
        order_tv.setOnClickListener(this)
        order_s1.setOnClickListener(this)
        order_s2.setOnClickListener(this)
        order_s3.setOnClickListener(this)
        order_s4.setOnClickListener(this)
        fapiao.setOnClickListener(this)
        guanzhu.setOnClickListener(this)
        bingli.setOnClickListener(this)
        ruzhu.setOnClickListener(this)
        shezhi.setOnClickListener(this)
        dizhi.setOnClickListener(this)
        kefu.setOnClickListener(this)
    }

    private fun loadData() {

    }

    // Set by any click and cleared in onResume, so only a resume that follows a click reloads;
    // plain resumes skip the reload.
    private var isResume = false

    @SingleClick
    override fun onClick(v: View) {
        isResume = true
        val b = Bundle()
        when (v.id) {
        }
    }

    companion object {
        /**
         * Returns a new fragment with an empty arguments bundle.
         */
        fun getInstance(title: String): MineFragment {
            val fragment = MineFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    // Runs when the fragment is shown or hidden within its container; only the shown case reloads.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            loadData()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isResume) {
            isResume = false
            loadData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_m
    }
}
