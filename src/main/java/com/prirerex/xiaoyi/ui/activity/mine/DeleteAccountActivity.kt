/*
 * Shows a screen titled with R.string.tishi9 and a back button that finishes it. The data, start
 * and click hooks do nothing.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.view.View
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity

class DeleteAccountActivity : BaseActivity(), View.OnClickListener {

    override fun layoutId(): Int {
        return R.layout.activity_delete_count
    }

    override fun initData() {

    }

    override fun initView() {
        mTopBar.setTitle(R.string.tishi9)
        mTopBar.addLeftBackImageButton()
            .setOnClickListener {
                finish()
            }

    }

    override fun start() {

    }

    override fun onClick(v: View?) {

    }
}
