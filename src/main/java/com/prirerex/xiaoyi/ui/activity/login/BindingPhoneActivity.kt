/*
 * Binds a phone number to an account after third-party login. Tapping get_code checks the phone
 * format, asks the server for an SMS code and, once the server accepts, starts a 60-second
 * countdown that blocks further requests. Tapping login checks that neither field is blank, then
 * bindMobile submits the phone and code. On success it stores the returned session in MMKV and
 * chains to setRegistrationId, whose success opens MainActivity. Every failure path dismisses the
 * loading dialog and either shows the server message or passes the error to ExceptionHandle.
 */
package com.prirerex.xiaoyi.ui.activity.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.ThirdLoginBean
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.ui.activity.MainActivity
import com.prirerex.xiaoyi.utils.MMKVUtil

/**
 * 第三方登录后绑定手机号页面
 */
class BindingPhoneActivity : BaseActivity(), View.OnClickListener {

    /**
     * Filled from the "user_id" intent extra in initView; it stays empty when the extras or the
     * key are absent.
     */
    private var userId = ""

    override fun layoutId(): Int {
        return R.layout.activity_binding_phone
    }

    override fun start() {

    }

    /**
     * Counts down 60,000 ms in 1,000 ms ticks. Each tick shows the whole seconds left, e.g. 45,300
     * ms becomes "45s后获取" by integer division, and keeps the button disabled. onFinish re-enables
     * it with resend text.
     */
    private val mTimer = object : CountDownTimer((1000 * 60).toLong(), 1000) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.get_code).text = "${millisUntilFinished / 1000}s后获取"
            findViewById<TextView>(R.id.get_code).isEnabled = false
        }

        override fun onFinish() {
            findViewById<TextView>(R.id.get_code).text = "重新发送"
            findViewById<TextView>(R.id.get_code).isEnabled = true
        }
    }

    override fun initView() {
        intent.extras?.let {
            userId = it.getString("user_id", "")
        }
        mTopBar.setTitle("绑定账户")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<TextView>(R.id.login).setOnClickListener(this)
        findViewById<TextView>(R.id.get_code).setOnClickListener(this)
    }

    override fun initData() {
    }

    /**
     * Checks only for text that is blank after trimming, in field order, and toasts the first
     * problem found. The phone format is checked only on the get_code path.
     */
    private fun checkInfo(): Boolean {
        if (StringUtils.isTrimEmpty(findViewById<EditText>(R.id.phone).text.toString())) {
            showToast(this, "请输入手机号")
            return false
        }
        // The pw field holds the SMS code; bindMobile sends it as "code".
        if (StringUtils.isTrimEmpty(findViewById<EditText>(R.id.pw).text.toString())) {
            showToast(this, "请输入密码")
            return false
        }
        return true
    }

    override fun onClick(v: View) {
        val actBinding = Bundle()
        when (v.id) {
            R.id.login -> if (checkInfo()) bindMobile()
            // An invalid phone format shows a toast and makes no network call.
            R.id.get_code -> if (RegexUtils.isMobileSimple(findViewById<EditText>(R.id.phone).text.toString())) getNote() else showToast(
                this,
                "请输入正确的手机号"
            )
        }
    }

    private fun bindMobile() {
        showLoading()
        val map = HashMap<String, Any>()
        // Both values are sent exactly as typed, without trimming.
        map["mobile"] = findViewById<EditText>(R.id.phone).text.toString()
        map["code"] = findViewById<EditText>(R.id.pw).text.toString()
        ApiServerResponse.getInstence()
            .editThree(map, object : RetrofitObserver<BaseResponse<ThirdLoginBean>>(this) {
                override fun onSuccess(response: BaseResponse<ThirdLoginBean>) {
                    dismissLoading()
                    // If the response has no userinfo, the first !! throws before anything is
                    // stored.
                    MMKVUtil.encode("SP_KEY_USER_ID", response.data.userinfo!!.id)
                    MMKVUtil.encode("SP_KEY_TOKEN", response.data.userinfo!!.token)
                    MMKVUtil.encode("SP_KEY_USER_INFO", response.data.userinfo)
                    MMKVUtil.encode("SP_KEY_USERNAME", response.data.userinfo!!.username)
                    MMKVUtil.encode("SP_KEY_AVATAR", response.data.userinfo!!.avatar)
                    MMKVUtil.encode("SP_KEY_ID", response.data.userinfo?.id)
                    // setRegistrationId reads the session just stored, so it must run after the
                    // encode calls above. Its callback opens MainActivity and finishes this screen.
                    setRegistrationId()
                }

                override fun onServiceError(response: BaseResponse<ThirdLoginBean>) {
                    dismissLoading()
                    showToast(this@BindingPhoneActivity, response.msg)
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading()
                    ExceptionHandle.handleException(e)
                }
            })
    }


    private fun getNote() {
        val map = HashMap<String, Any>()
        map["mobile"] = findViewById<EditText>(R.id.phone).text.toString()
        map["event"] = "threelogin "
        ApiServerResponse.getInstence()
            .send(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
                override fun onSuccess(response: BaseResponse<Any>) {
                    // The countdown starts only after the server accepts the request, so a failed
                    // request leaves the button enabled for another try.
                    mTimer.start()
                    showToast(this@BindingPhoneActivity, response.msg)
                    dismissLoading()
                }

                override fun onServiceError(response: BaseResponse<Any>) {
                    showToast(this@BindingPhoneActivity, response.msg)
                    dismissLoading()
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading()
                    ExceptionHandle.handleException(e)
                }
            })
    }

    /**
     * Last step of the binding flow. Only onSuccess leaves this screen. On either error the user
     * stays here, although the session from bindMobile is already stored.
     */
    private fun setRegistrationId() {
        val map = HashMap<String, Any>()
        // Sends an empty id while the push service has not yet stored one under SP_KEY_REGISTRATION.
        map["addRegistrationId"] = MMKVUtil.decodeString("SP_KEY_REGISTRATION") ?: ""
        ApiServerResponse.getInstence()
            .setRegistrationId(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: BaseResponse<Any>) {
                    dismissLoading()
                    startActivity(Intent(baseContext, MainActivity::class.java))
                    finish()
                }

                override fun onServiceError(response: BaseResponse<Any>) {
                    dismissLoading()
                    showToast(this@BindingPhoneActivity, response.msg)
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading()
                    ExceptionHandle.handleException(e)
                    LogUtils.e(e.message)
                }
            })
    }
}
