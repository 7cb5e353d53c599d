/*
 * Collects invoice details for an amount passed in through the intent extras and submits them to
 * the server. initView reads ids and money, shows the amount and wires both buttons. The more-info
 * button opens MyInvoiceInfoMoreActivity, and its result fills remake, address and account. The
 * submit button validates the form with checkInfo, builds a parameter map from the fields and the
 * stored values, and posts it through addInvoiceManagement, which closes the screen only on
 * success.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.content.Intent
import android.view.View

import com.blankj.utilcode.util.StringUtils
import com.prirerex.xiaoyi.Constants
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.zj.singclick.SingleClick
import kotlinx.android.synthetic.main.activity_my_invoice_info.*

class MyInvoiceInfoActivity : BaseActivity(), View.OnClickListener {
    // ids and money come from the launching intent. The other three start empty and are filled
    // only when the more-info screen returns data, so submitting without visiting it sends empty
    // strings.
    private var ids = ""
    private var money = ""
    private var remake = ""
    private var address = ""
    private var account = ""

    override fun layoutId() = R.layout.activity_my_invoice_info
    override fun initView() {
        mTopBar.setTitle("开票信息")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        val bundle = intent.extras
        bundle?.apply {
            // getString with a default gives an empty string rather than null when a key is
            // missing.
            ids = getString("ids", "")
            money = getString("money", "")
            // Shows the amount with its unit suffix; for example, money "50" displays as "50元".
            inv_price.text = "$money" + "元"
        }

        if ("" == ids) {

        }

        moreInfo.setOnClickListener(this)
        btn.setOnClickListener(this)
    }

    override fun start() {
        initData()
    }

    override fun initData() {
    }

    @SingleClick
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.moreInfo -> {
                // The request code RESULT_CODE_1 is the value onActivityResult matches on.
                startActivityForResult(Intent(baseContext, MyInvoiceInfoMoreActivity::class.java), Constants.RESULT_CODE_1)
            }
            R.id.btn -> {
                if (checkInfo()) {
                    // Keys are the server's parameter names. money and ids are the raw intent
                    // values, not the displayed price label.
                    val map = HashMap<String, Any>()
                    map["type"] = getType()
                    map["number"] = inv_num.text
                    map["content"] = inv_content.text
                    map["money"] = money
                    map["remake"] = remake
                    map["address"] = address
                    map["account"] = account
                    map["ids"] = ids
                    map["look_up"] = name.text
                    addInvoiceManagement(map)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code is checked. When the user backs out of the more-info screen, no
        // data intent comes back, so data is null and the earlier values are kept.
        if (requestCode == Constants.RESULT_CODE_1) {
            data?.apply {
                remake = getStringExtra("remake")
                address = getStringExtra("address")
                account = getStringExtra("account")
                inv_more_info.hint = "备注、开户银行等"
            }
        }
    }

    private fun checkInfo(): Boolean {
        // Checks run in this order: content, title, taxpayer number, amount. The first blank
        // field, where whitespace-only counts as blank, gets a toast and ends validation.
        if (StringUtils.isTrimEmpty(inv_content.text.toString())) {
            showToast(this, "请输入发票内容")
            return false
        }
        if (StringUtils.isTrimEmpty(name.text.toString())) {
            showToast(this, "请输入发票抬头")
            return false
        }

        if (StringUtils.isTrimEmpty(inv_num.text.toString())) {
            showToast(this, "请输入纳税人识别号")
            return false
        }
        if (StringUtils.isTrimEmpty(inv_price.text.toString())) {
            showToast(this, "请输入开票金额")
            return false
        }
        return true
    }

    private fun addInvoiceManagement(map: HashMap<String, Any>) {
        ApiServerResponse.getInstence().addInvoiceManagement(
            map,
            object : RetrofitObserver<BaseResponse<Any>>(this) {
                // Only a success closes the screen. A service error shows the server message and
                // leaves the form open for editing, and a network error goes to ExceptionHandle.
                override fun onSuccess(response: BaseResponse<Any>) {
                    showToast(this@MyInvoiceInfoActivity, response.msg)
                    finish()
                }

                override fun onServiceError(response: BaseResponse<Any>) {
                    showToast(this@MyInvoiceInfoActivity, response.msg)
                }

                override fun onNetError(e: Throwable) {
                    ExceptionHandle.handleException(e)
                }
            }
        )
    }

    // Maps the radio choice to the server's type code: 1 when rb_0 is checked, otherwise 2.
    private fun getType(): Int {
        return if (rb_0.isChecked) {
            1
        } else {
            2
        }
    }
}
