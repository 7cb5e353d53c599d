/*
 * Lets the user enter a real name and bank card number and submit them to the server. initView
 * shows any bank_card and real_name extras as field hints, and onClick checks that both fields are
 * non-empty before calling setBankInfo. setBankInfo posts the two values as a map and closes the
 * screen on success. The loading indicator is shown before the request and dismissed in each of
 * the three callbacks.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.zj.singclick.SingleClick
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_bank.*

class BankActivity : BaseActivity(), View.OnClickListener {
    private var insertGetId = 0

    override fun initView() {
        // Extras are optional. Without them the fields keep their layout hints.
        val bundle = intent.extras
        if (bundle != null) {
            val code = bundle.getString("bank_card", "")
            val name = bundle.getString("real_name", "")
            // The passed values become hints rather than text, so the user still has to type both
            // fields before the checks in onClick pass.
            this.name.hint = name
            this.code.hint = code
        }
        mTopBar.setTitle("绑定银行卡")
        mTopBar.addLeftBackImageButton()
            .setOnClickListener {
                finish()
            }

        btn.setOnClickListener(this)
    }

    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn -> {
                // The checks run in order and stop at the first empty field, so each tap shows
                // only one message.
                if (name.text.toString().isEmpty()) {
                    ToastUtils.showShort("请输入姓名")
                    return
                }
                if (code.text.toString().isEmpty()) {
                    ToastUtils.showShort("请输入银行卡号")
                    return
                }
                setBankInfo()

            }
        }
    }

    private fun setBankInfo() {
        showLoading()
        val map = HashMap<String, Any>()
        // These keys match the extra names read in initView.
        map["bank_card"] = code.text.toString()
        map["real_name"] = name.text.toString()
        LogUtils.e(map.keys.toString())
        ApiServerResponse.getInstence()
            .setBankInfo(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
                override fun onSuccess(response: BaseResponse<Any>) {
                    finish()
                    showToast(this@BankActivity, response.msg)
                    dismissLoading()
                }

                // On a service error the screen stays open, so the user can correct the input and
                // tap again.
                override fun onServiceError(response: BaseResponse<Any>) {
                    showToast(this@BankActivity, response.msg)
                    dismissLoading()
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading()
                    ExceptionHandle.handleException(e)
                }
            })
    }

    override fun start() {
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_bank
    }

}
