/*
 * Screen that only inflates activity_daylay; its view setup, data loading and start hooks are
 * empty.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity

class MyDaylayActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_daylay
    }

    override fun initView() {
    }

    override fun initData() {
    }

    override fun start() {
    }
}
