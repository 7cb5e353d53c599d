/*
 * Lets the user change their bound mobile number in two steps. The first step checks the number's
 * format and requests an SMS code. The second step submits the number together with the entered
 * code. A single 60-second CountDownTimer drives the get_code button's label and enabled state. It
 * starts after a successful request and is cancelled in onDestroy. Both network calls use
 * RetrofitObserver callbacks. These show the server's msg as a toast on success or service error,
 * pass network failures to ExceptionHandle, and call dismissLoading on every path.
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
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.zj.singclick.SingleClick

import java.util.HashMap

class RepairPhoneActivity: BaseActivity(),View.OnClickListener{
    private var insertGetId = 0
    /**
     * Counts down 60,000 ms with a tick every 1,000 ms. Integer division truncates the seconds, so
     * 59,400 ms remaining shows "59s后获取". The views are looked up again on each tick rather than
     * cached.
     */
    private val mTimer: CountDownTimer = object : CountDownTimer(60 * 1000, 1000) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.get_code).text = "${millisUntilFinished / 1000}s后获取"
            // The button is disabled again on each tick, so another code cannot be requested until
            // onFinish re-enables it.
            findViewById<TextView>(R.id.get_code).isEnabled = false
        }

        override fun onFinish() {
            findViewById<TextView>(R.id.get_code).text = "重新发送"
            findViewById<TextView>(R.id.get_code).isEnabled = true
        }
    }
    override fun layoutId(): Int {
        return R.layout.activity_repair_phone
    }

    override fun start() {

    }

    override fun initView() {
        getMTopBar().setTitle("修改手机号")
        getMTopBar().addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.get_code).setOnClickListener(this)
        findViewById<TextView>(R.id.btn).setOnClickListener(this)
    }

    override fun initData() {

    }
    @SingleClick
    override fun onClick(v: View){
        when(v.id){
            R.id.get_code->{//发送验证码
                // Only a number matching RegexUtils' exact mobile pattern can trigger a send. An
                // empty or malformed number stops here with a toast and no request.
                if (!RegexUtils.isMobileExact(findViewById<EditText>(R.id.phone).text.toString())) {
                    showToast(this@RepairPhoneActivity, "请输入正确的手机号码")
                    return
                }
                sendSms()
            }
            R.id.btn->{//确定
                if (checkInfo()){
                    changeMobile()
                }
            }
        }
    }

    /**
     * Returns false at the first blank field and shows only that field's toast. Text that is only
     * whitespace counts as blank. Unlike the send path, the phone format is not checked here.
     */
    private fun checkInfo(): Boolean {
        if (StringUtils.isTrimEmpty(findViewById<EditText>(R.id.phone).text.toString())) {
            showToast(this@RepairPhoneActivity, "请输入手机号")
            return false
        }
        if (StringUtils.isTrimEmpty(findViewById<EditText>(R.id.code).text.toString())) {
            showToast(this@RepairPhoneActivity, "请输入验证码")
            return false
        }
        return true
    }

    private fun sendSms() {
        //发送验证码
        val hashMap = HashMap<String, Any>()
        // The raw, untrimmed phone text is sent together with the fixed event value
        // "changemobile".
        hashMap["mobile"] = findViewById<EditText>(R.id.phone).text.toString()
        hashMap["event"] = "changemobile"
        ApiServerResponse.getInstence().send(hashMap, object :
            RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                // The countdown begins only after the server accepts the request. A service or
                // network error leaves the button enabled for an immediate retry.
                mTimer.start()
                showToast(this@RepairPhoneActivity, response.msg)
                dismissLoading()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@RepairPhoneActivity, response.msg)
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    private fun changeMobile() {
        val hashMap = HashMap<String, Any>()
        // The entered code goes to the server under the key "captcha", next to the phone text as
        // typed. The activity stays open after every outcome.
        hashMap["mobile"] = findViewById<EditText>(R.id.phone).text.toString()
        hashMap["captcha"] = findViewById<EditText>(R.id.code).text.toString()
        ApiServerResponse.getInstence().changemobile(hashMap, object :
            RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                mTimer.start()
                showToast(this@RepairPhoneActivity, response.msg)
                dismissLoading()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@RepairPhoneActivity, response.msg)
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
        // Cancelling here stops later ticks from updating the views of an activity that is being
        // destroyed.
        mTimer.cancel()
    }

}
