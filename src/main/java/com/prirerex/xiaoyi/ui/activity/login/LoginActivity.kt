/*
 * SMS login runs as two chained requests. mobilelogin sends the phone and code and saves the
 * returned user fields in MMKV. setRegistrationId then sends the stored registration id, and only
 * its success opens MainActivity and closes this screen. RetrofitObserver dismisses the loading
 * dialog as each reply arrives, so the dialog is not showing while setRegistrationId runs. A
 * 60-second countdown disables the code button once a code has been sent.
 */
package com.prirerex.xiaoyi.ui.activity.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.UserBean
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.activity.MainActivity
import com.prirerex.xiaoyi.utils.MMKVUtil
import com.zj.singclick.SingleClick
import kotlinx.android.synthetic.main.activity_login.*

/**
 * Login screen opened when nobody is logged in: phone + SMS code, with links to password login
 * and registration.
 */
class LoginActivity : BaseActivity(), View.OnClickListener {

    override fun layoutId() = R.layout.activity_login
    override fun start() {}
    override fun initData() {}

    override fun initView() {
        mTopBar.setTitle("登录")
        get_code.setOnClickListener(this)
        login.setOnClickListener(this)
        pw_login.setOnClickListener(this)
        register.setOnClickListener(this)
    }

    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            // The code request goes out only when the number passes the format check; otherwise a
            // toast asks for a valid number and nothing is sent.
            R.id.get_code -> if (RegexUtils.isMobileSimple(phone.text.toString())) getNote() else showToast(this, "请输入正确的手机号")
            // Login checks only that both fields are non-blank; the phone format is not checked
            // again here.
            R.id.login -> if (checkInfo()) mobileLogin()
            R.id.pw_login -> startActivity(Intent(this, LoginPWActivity::class.java))
            R.id.register -> startActivity(Intent(this, RegisterActivity::class.java))
        }
    }

    // Checks the phone before the code and stops at the first gap; trim-empty makes an input of
    // only spaces count as empty.
    private fun checkInfo(): Boolean {
        if (StringUtils.isTrimEmpty(phone.text.toString())) {
            showToast(this, "请输入手机号")
            return false
        }
        if (StringUtils.isTrimEmpty(code.text.toString())) {
            showToast(this, "请输入验证码")
            return false
        }
        return true
    }

    private fun getNote() {
        val map = HashMap<String, Any>()
        map["mobile"] = phone.text.toString()
        map["event"] = "mobilelogin"
        ApiServerResponse.getInstence().send(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the button enabled for a retry.
                mTimer.start()
                showToast(this@LoginActivity, response.msg)
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@LoginActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    // 60000 ms in total, ticking every 1000 ms; integer division floors the seconds, so 59400 ms
    // left shows "59s后获取".
    private val mTimer = object : CountDownTimer(60000, 1000) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            get_code.text = "${millisUntilFinished / 1000}s后获取"
            get_code.isEnabled = false
        }

        override fun onFinish() {
            get_code.text = "重新发送"
            // Re-enabled only when the countdown ends, so one code request is possible per minute.
            get_code.isEnabled = true
        }
    }

    private fun mobileLogin() {
        showLoading()
        val map = HashMap<String, Any>()
        map["mobile"] = phone.text.toString()
        map["captcha"] = code.text.toString()
        ApiServerResponse.getInstence().mobilelogin(map, object : RetrofitObserver<BaseResponse<UserBean>>(this) {
            override fun onSuccess(response: BaseResponse<UserBean>) {
                // A code-1 reply without userinfo throws here, and the later steps do not run.
                val userinfo = response.data.userinfo!!
                MMKVUtil.encode("SP_KEY_USERNAME", userinfo.username)
                MMKVUtil.encode("SP_KEY_AVATAR", userinfo.avatar)
                MMKVUtil.encode("SP_KEY_USER_ID", userinfo.id)
                // The same id is stored under two keys, so readers of either key see it.
                MMKVUtil.encode("SP_KEY_ID", userinfo.id)
                // The RetrofitManager interceptor reads this key on every request, so
                // setRegistrationId and later calls carry the new token.
                MMKVUtil.encode("SP_KEY_TOKEN", userinfo.token)
                MMKVUtil.encode("SP_KEY_USER_INFO", userinfo)
                // User data is already saved at this point, even if the next request fails.
                setRegistrationId()
            }

            override fun onServiceError(response: BaseResponse<UserBean>) {
                dismissLoading()
                showToast(this@LoginActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    private fun setRegistrationId() {
        val map = HashMap<String, Any>()
        // A registration id that was never stored is sent as an empty string.
        map["addRegistrationId"] = MMKVUtil.decodeString("SP_KEY_REGISTRATION") ?: ""
        ApiServerResponse.getInstence().setRegistrationId(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                dismissLoading()
                // This is the only path that leaves the screen; if setRegistrationId fails, the
                // user stays here with the login data already saved.
                startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                finish()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                dismissLoading()
                showToast(this@LoginActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onTick and onFinish from touching the button after the activity is
        // gone.
        mTimer.cancel()
    }
}
