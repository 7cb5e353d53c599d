/*
 * Shows the consultation result text from the "diagnosis" extra, under a titled top bar whose back
 * button closes the screen.
 */
package com.prirerex.xiaoyi.ui.activity

import android.widget.TextView

import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity

class DoctorResultActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_huizhen_result

    override fun initView() {
        mTopBar.setTitle("会诊结果")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        // If the extra is missing this is null, and the text view shows nothing.
        val data = intent.getStringExtra("diagnosis")
        findViewById<TextView>(R.id.tv_result).text = data
    }

    override fun start() {
    }

    override fun initData() {
    }
}
