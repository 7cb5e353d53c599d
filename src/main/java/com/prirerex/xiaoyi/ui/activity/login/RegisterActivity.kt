/*
 * Runs a phone-number sign-up screen. A valid-looking phone number lets the user request an SMS
 * code, and a successful request starts a 60 s countdown that locks the request button. The
 * register button checks the form, then posts the registration. On success it stores the returned
 * user info in MMKV and then reports the push registration id. CertificationActivity opens only
 * after both of these requests succeed.
 */
package com.prirerex.xiaoyi.ui.activity.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.RegisterBean
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.activity.mine.CertificationActivity
import com.prirerex.xiaoyi.utils.MMKVUtil
import com.zj.singclick.SingleClick
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity(), View.OnClickListener {

    override fun layoutId() = R.layout.activity_register
    override fun start() {}

    override fun initView() {
        mTopBar.setTitle("注册")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        get_code.setOnClickListener(this)
        btn.setOnClickListener(this)
    }

    override fun initData() {}

    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            R.id.get_code -> {
                if (RegexUtils.isMobileSimple(phone.text.toString())) {
                    getNote()
                } else {
                    showToast(this, "请输入正确的手机号")
                }
            }
            R.id.btn -> {
                if (checkInfo())
                    // Matching is an exact string compare on untrimmed text, so "abc" and "abc "
                    // count as different passwords.
                    if (pw_et.text.toString() != pw2_et.text.toString()){
                        ToastUtils.showShort("两次输入的密码不一致")
                    }else{
                        register()
                    }
            }
        }
    }

    // Checks run in order and stop at the first blank field, showing one toast per tap.
    // isTrimEmpty treats whitespace-only input as blank. Both password fields share one message,
    // and the invite code is never checked, so it may be sent empty.
    private fun checkInfo(): Boolean {
        if (StringUtils.isTrimEmpty(phone.text.toString())) {
            showToast(this, "请输入手机号")
            return false
        }
        if (StringUtils.isTrimEmpty(this.code.text.toString())) {
            showToast(this, "请输入验证码")
            return false
        }
        if (StringUtils.isTrimEmpty(pw_et.text.toString())) {
            showToast(this, "请输入密码")
            return false
        }
        if (StringUtils.isTrimEmpty(pw2_et.text.toString())) {
            showToast(this, "请输入密码")
            return false
        }

        return true
    }

    private fun getNote() {
        showLoading()
        val map = HashMap<String, Any>()
        map["mobile"] = phone.text.toString()
        // The "register" event value goes with the phone number in the code request sent to the
        // server.
        map["event"] = "register"
        LogUtils.e(map.toString())
        ApiServerResponse.getInstence().send(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                // The countdown starts only when the server accepts the request, so a failed or
                // rejected send leaves get_code enabled for an immediate retry.
                mTimer.start()
                showToast(this@RegisterActivity, response.msg)
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@RegisterActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    // 60 s countdown before the verification code can be requested again
    private val mTimer = object : CountDownTimer(60000, 1000) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates the remaining time: 59999 ms shows "59s后获取" and 999 ms
            // shows "0s后获取". The button is disabled again on every tick.
            get_code.text = "" + millisUntilFinished / 1000 + "s后获取"
            get_code.isEnabled = false
        }

        override fun onFinish() {
            // Once the 60 s run out, the label changes and the button is re-enabled for another
            // request.
            get_code.text = "重新发送"
            get_code.isEnabled = true

        }
    }

    private fun register() {
        showLoading()
        val map = HashMap<String, Any>()
        map["password"] = pw_et.text.toString()
        map["be_invited"] = invite_code.text.toString()
        map["mobile"] = phone.text.toString()
        // user_type is always sent as 1 from this screen.
        map["user_type"] = 1
        map["code"] = code.text.toString()
        ApiServerResponse.getInstence().register(map, object : RetrofitObserver<BaseResponse<RegisterBean>>(this) {
            override fun onSuccess(response: BaseResponse<RegisterBean>) {
                // If the response has no userinfo, this first !! throws before any key is written.
                // The same id is stored under both SP_KEY_USER_ID and SP_KEY_ID.
                MMKVUtil.encode("SP_KEY_USERNAME", response.data.userinfo!!.username)
                MMKVUtil.encode("SP_KEY_AVATAR", response.data.userinfo!!.avatar)
                MMKVUtil.encode("SP_KEY_USER_ID", response.data.userinfo!!.id)//用户id存本地
                MMKVUtil.encode("SP_KEY_ID", response.data.userinfo!!.id)//用户id存本地
                MMKVUtil.encode("SP_KEY_TOKEN", response.data.userinfo!!.token)//用户token存本地
                MMKVUtil.encode("SP_KEY_USER_INFO", response.data.userinfo)//用户合并消息存本地
                // The push id is posted only after local storage completes. A failure in that
                // request leaves the user data stored but keeps the user on this screen.
                setRegistrationId()
            }

            override fun onServiceError(response: BaseResponse<RegisterBean>) {
                showToast(this@RegisterActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    private var coId: Int = 0
    private var coName: String? = null

    private fun setRegistrationId() {
        val map = HashMap<String, Any>()
        // Sends an empty id while the push service has not yet stored one under SP_KEY_REGISTRATION.
        map["addRegistrationId"] = MMKVUtil.decodeString("SP_KEY_REGISTRATION") ?: ""
        ApiServerResponse.getInstence().setRegistrationId(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: BaseResponse<Any>) {
                startActivity(Intent(baseContext,CertificationActivity::class.java))
                ToastUtils.showShort(response.msg)
                // finish removes this screen so that Back from CertificationActivity does not
                // return to the filled-in form.
                finish()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@RegisterActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further onTick and onFinish calls from touching get_code after the
        // activity is gone.
        mTimer.cancel()
    }


}
