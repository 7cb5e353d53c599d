/*
 * Lets the user type an account string and submits it to the server. initView shows the "alipay"
 * extra as the field's hint. The button goes through onClick, which blocks blank input before
 * editUserInfo sends the request. The screen closes only after the server accepts the value.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.annotation.SuppressLint
import android.view.View

import com.blankj.utilcode.util.StringUtils
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.getCommonMap
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.zj.singclick.SingleClick
import kotlinx.android.synthetic.main.activity_ali_account.*

class AliAccountActivity : BaseActivity(), View.OnClickListener {
    private var id_2: Int = 0
    private var family: Boolean = false
    private lateinit var alipay:String
    override fun initView() {
        val bundle = intent.extras
        if (bundle != null) {
            // The passed value becomes only a hint, so the field starts empty and the user must
            // type a value to submit.
            alipay = bundle.getString("alipay", "")
            name.hint = alipay
        }

        mTopBar.setTitle("绑定支付宝")
        mTopBar.addLeftBackImageButton()
            .setOnClickListener {
                finish()
            }
        btn.setOnClickListener(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_ali_account
    }

    override fun start() {


    }

    override fun initData() {

    }

    @SingleClick
    override fun onClick(v: View) {
        // Compared against the id from com.prirerex.user.R; the check only passes when that id
        // equals this layout's btn id.
        if (v.id == com.prirerex.user.R.id.btn) {
            // isTrimEmpty treats whitespace-only input as empty, so "   " shows the toast and
            // sends nothing.
            if (StringUtils.isTrimEmpty(name.text.toString())) {
                showToast(this, "请输入昵称")
            } else {
                editUserInfo()
            }
        }
    }

    private fun editUserInfo() {
        // The loading indicator appears before the request, and each of the three callbacks
        // dismisses it.
        showLoading()
        // Starts from the shared parameters built by getCommonMap and adds the typed text under
        // "alipay".
        val map = getCommonMap(baseContext)
        map["alipay"] = name.text.toString()
        ApiServerResponse.getInstence().setInquiry(
            map, object : RetrofitObserver<BaseResponse<Any?>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: BaseResponse<Any?>) {
                    // On success the server's message is shown and the screen finishes. On a
                    // service error the message is shown and the screen stays open, so the user
                    // can edit and retry.
                    showToast(this@AliAccountActivity, response.msg)
                    finish()
                    dismissLoading()
                }

                override fun onServiceError(response: BaseResponse<Any?>) {
                    showToast(this@AliAccountActivity, response.msg)
                    dismissLoading()
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading()
                    ExceptionHandle.handleException(e)
                }
            })
    }
}
