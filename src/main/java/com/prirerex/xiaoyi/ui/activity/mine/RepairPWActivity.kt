/*
 * Resets the account password for the phone number stored under SP_KEY_PHONE, which is shown in a
 * disabled field. Two requests are involved. get_code validates the number and calls getNote,
 * which asks send for a code with event "resetpwd"; on success mTimer locks the button for 60
 * seconds. btn runs checkInfo and then resetPwd, which adds the phone, both password fields and
 * the entered captcha to the common map. onDestroy cancels mTimer so its callbacks stop writing to
 * views once the screen is gone.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView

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
import com.prirerex.xiaoyi.utils.MMKVUtil
import com.zj.singclick.SingleClick

import java.util.HashMap

class RepairPWActivity : BaseActivity(), View.OnClickListener {

    private var insertGetId = 0

    override fun layoutId(): Int {
        return  R.layout.activity_repair_pw
    }

    override fun initView() {

        mTopBar.setTitle("修改密码")

        mTopBar.addLeftBackImageButton().setOnClickListener{
            this.finish()
        }
        // The field is disabled, so both requests always use the stored number rather than typed
        // input.
        findViewById<EditText>(R.id.phone).isEnabled = false
        findViewById<EditText>(R.id.phone).setText(MMKVUtil.decodeString("SP_KEY_PHONE"))
        findViewById<TextView>(R.id.get_code).setOnClickListener(this)
        findViewById<TextView>(R.id.btn).setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun start() {

    }

    @SingleClick
    override fun onClick(v: View) {
        when(v.id){
            R.id.get_code ->{
                // The stored number must match isMobileExact; otherwise no code can be requested
                // from this screen.
                if (!RegexUtils.isMobileExact(findViewById<EditText>(R.id.phone).text.toString())) {
                    showToast(this, "请输入正确的手机号码")
                    return
                }
                getNote()

            }
            R.id.btn ->{
                if(checkInfo()){
                    resetPwd()
                }
            }
        }
    }

    /**
     * Fields are checked in screen order: phone, code, password, confirmation. The first blank
     * field shows its toast and returns false. The two password fields are only checked for being
     * non-blank here.
     */
    private fun checkInfo(): Boolean {

        if (StringUtils.isTrimEmpty(findViewById<EditText>(R.id.phone).text.toString())) {
            showToast(this, "请输入手机号")
            return false
        }
        if (StringUtils.isTrimEmpty(findViewById<EditText>(R.id.code).text.toString())) {
            showToast(this, "请输入验证码")
            return false
        }
        if (StringUtils.isTrimEmpty(findViewById<EditText>(R.id.pw1).text.toString())) {
            showToast(this, "请输入密码")
            return false
        }
        if (StringUtils.isTrimEmpty(findViewById<EditText>(R.id.pw2).text.toString())) {
            showToast(this, "请确认密码")
            return false
        }

        return true
    }

    /**
     * No loading indicator is shown before this request. mTimer starts only on success, so a
     * failed request leaves the button enabled for another try.
     */
    private fun getNote() {
        val params = HashMap<String, Any>()
        params["mobile"] = findViewById<EditText>(R.id.phone).text.toString()
        params["event"] = "resetpwd"
        ApiServerResponse.getInstence().send(params, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                // mTimer is declared further down, but property initializers run during
                // construction, before any click, so it is set by the time this callback fires.
                mTimer.start()
                showToast(this@RepairPWActivity, response.msg)
                dismissLoading()
            }
            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@RepairPWActivity, response.msg)
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    // Countdown that locks the "get code" button until a new code may be requested
    private val mTimer: CountDownTimer = object : CountDownTimer((60 * 1000).toLong(), 1000) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 58999 ms remaining shows 58. The button is disabled
            // again on every tick while the countdown runs.
            findViewById<TextView>(R.id.get_code).text = (millisUntilFinished / 1000).toString() + "s后获取"
            findViewById<TextView>(R.id.get_code).isEnabled = false
        }

        // When the countdown ends, the button is re-enabled and relabelled so a new code can be
        // requested.
        override fun onFinish() {
            findViewById<TextView>(R.id.get_code).text = "重新发送"
            findViewById<TextView>(R.id.get_code).isEnabled = true
        }
    }

    private fun resetPwd() {
        showLoading()
        val params = getCommonMap(baseContext)
        params["mobile"] = findViewById<EditText>(R.id.phone).text.toString()
        // pw1 is sent as "newpassword" and pw2 as "password", alongside the mobile number and the
        // typed captcha.
        params["newpassword"] = findViewById<EditText>(R.id.pw1).text.toString()
        params["password"] = findViewById<EditText>(R.id.pw2).text.toString()
        params["captcha"] = findViewById<EditText>(R.id.code).text.toString()
        ApiServerResponse.getInstence().resetPwd(params, object : RetrofitObserver<BaseResponse<Any>>(this) {

            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: BaseResponse<Any>) {
                showToast(this@RepairPWActivity, response.msg)
                // finish() does not stop execution, so the loading indicator is still dismissed
                // afterwards.
                finish()
                dismissLoading()
            }
            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@RepairPWActivity, response.msg)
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
        // Cancelling stops pending onTick and onFinish calls from running against this destroyed
        // activity's views.
        mTimer.cancel()
    }
}
