/*
 * The activity takes a phone number, an SMS code and two password entries, asks the server for a
 * code, then submits a reset. The code button first checks the phone format, and getNote sends a
 * "resetpwd" event. Only a successful reply starts the countdown timer, which locks the button
 * until it finishes. The submit button runs checkInfo and then resetPwd, which closes the activity
 * on success. Both requests show server messages as toasts and pass network failures to
 * ExceptionHandle, and onDestroy cancels the timer.
 */
package com.prirerex.xiaoyi.ui.activity.login

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import com.blankj.utilcode.util.RegexUtils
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
import kotlinx.android.synthetic.main.activity_find_pw.*

/**
 * Reset a forgotten password with an SMS verification code.
 */
class FindPWActivity : BaseActivity(), View.OnClickListener {
    private var coName: String? = null
    private var coId = 0

    override fun layoutId(): Int = R.layout.activity_find_pw

    override fun initView() {
        mTopBar.setTitle("忘记密码")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // Both buttons share this activity as their listener, and onClick tells them apart by view
        // id.
        get_code.setOnClickListener(this)
        btn.setOnClickListener(this)
    }

    // 60 s resend countdown for the verification code button
    private val mTimer = object : CountDownTimer(60000, 1000) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Long division truncates the remaining time, so a tick with 45500 ms left shows 45.
            get_code.text = "${millisUntilFinished / 1000}s后获取"
            // The button is disabled again on every tick, so no second request can be sent during
            // the countdown; onFinish turns it back on.
            get_code.isEnabled = false
        }

        override fun onFinish() {
            get_code.text = "重新发送"
            get_code.isEnabled = true
        }
    }

    override fun start() {
    }

    override fun initData() {

    }

    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            R.id.get_code -> {
                if (RegexUtils.isMobileSimple(phone.text.toString())) {
                    getNote()
                } else {
                    showToast("请输入正确的手机号")
                }

            }
            R.id.btn -> {
                if (checkInfo()) {
                    resetPwd()
                }
            }
        }
    }


    // Stops at the first blank field and shows exactly one toast. isTrimEmpty treats a
    // whitespace-only entry as blank, and both password fields use the same prompt.
    private fun checkInfo(): Boolean {
        if (StringUtils.isTrimEmpty(phone.text.toString())) {
            showToast("请输入手机号")
            return false
        }
        if (StringUtils.isTrimEmpty(code.text.toString())) {
            showToast("请输入验证码")
            return false
        }
        if (StringUtils.isTrimEmpty(pw_et.text.toString())) {
            showToast("请输入密码")
            return false
        }
        if (StringUtils.isTrimEmpty(pw2_et.text.toString())) {
            showToast("请输入密码")
            return false
        }
        return true
    }


    private fun getNote() {
        // A plain map is built here, while resetPwd starts from getCommonMap.
        val map = hashMapOf<String, Any>()
        map["mobile"] = phone.text.toString()
        map["event"] = "resetpwd"
        ApiServerResponse.getInstence().send(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                // The timer starts only here, so a failed send leaves the button enabled for an
                // immediate retry.
                mTimer.start()
                showToast(response.msg)
                dismissLoading()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(response.msg)
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }


        })
    }


    private fun resetPwd() {
        showLoading()
        val map = baseContext.getCommonMap()
        map["mobile"] = phone.text.toString()
        // The first password field is sent as "newpassword" and the second as "password".
        map["newpassword"] = pw_et.text.toString()
        map["password"] = pw2_et.text.toString()
        map["captcha"] = code.text.toString()
        ApiServerResponse.getInstence().resetPwd(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: BaseResponse<Any>) {
                showToast(response.msg)
                // On success the activity finishes, which returns the user to the previous screen.
                finish()
                dismissLoading()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(response.msg)
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any pending tick or finish callback from touching get_code after the
        // activity is destroyed.
        mTimer.cancel()
    }
}
