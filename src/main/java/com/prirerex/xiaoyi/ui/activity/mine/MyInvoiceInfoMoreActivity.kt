/*
 * Gathers optional extra invoice details and returns them to the screen that launched it. The
 * confirm button calls setResult, which packs the three text fields into an intent, sets
 * RESULT_CODE_1 as the result code and finishes. The back button finishes without setting a
 * result.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.content.Intent
import android.view.View

import com.blankj.utilcode.util.StringUtils
import com.prirerex.xiaoyi.Constants
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.showToast
import com.zj.singclick.SingleClick
import kotlinx.android.synthetic.main.activity_my_invoice_info_more.*

class MyInvoiceInfoMoreActivity : BaseActivity(), View.OnClickListener {
    override fun layoutId() = R.layout.activity_my_invoice_info_more
    override fun initView() {
        mTopBar.setTitle("更多信息")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }

        btn.setOnClickListener(this)
    }

    override fun start() {
    }

    override fun initData() {

    }

    @SingleClick
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn -> {
                setResult()
            }
        }
    }

    // mark goes under "remake", inv_num under "address" and inv_content under "account". These
    // keys must match what MyInvoiceInfoActivity reads, and blank fields are sent as empty
    // strings.
    fun setResult() {
        val intent = Intent()
        intent.putExtra("remake", mark.text.toString())
        intent.putExtra("address", inv_num.text.toString())
        intent.putExtra("account", inv_content.text.toString())
        setResult(Constants.RESULT_CODE_1, intent)
        finish()
    }

    private fun checkInfo(): Boolean {
        if (StringUtils.isTrimEmpty(mark.text.toString()) && StringUtils.isTrimEmpty(inv_num.text.toString()) &&
            StringUtils.isTrimEmpty(inv_content.text.toString())
        ) {
            showToast(this, "您未填写任何信息")
            return false
        }
        return true
    }

}
