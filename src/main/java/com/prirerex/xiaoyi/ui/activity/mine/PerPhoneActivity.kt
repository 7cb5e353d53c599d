/*
 * Shows an emergency contact's name and phone number, prefilled from MMKV, and submits edits to
 * the profile-change endpoint. A tap on the button first runs checkInfo. Only when both fields are
 * non-blank does changeMobile show the loading indicator and send the request. Every observer
 * callback dismisses the indicator. On success the server message is toasted and the screen
 * closes; a service error only toasts the message; a network error goes to ExceptionHandle.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.TextView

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

class PerPhoneActivity : BaseActivity(), View.OnClickListener {

    private var insertGetId = 0

    override fun layoutId(): Int {
        return  R.layout.activity_per_phone
    }

    override fun initView() {
        val bundle = this.intent.extras
        if(bundle!= null){
            bundle.getString("emergency","")
        }
        mTopBar.setTitle("紧急联系人")

        mTopBar.addLeftBackImageButton().setOnClickListener{
            this.finish()
        }

        findViewById<TextView>(R.id.btn).setOnClickListener(this)
        // Both fields are filled from MMKV under SP_KEY_URGENT_NAME and SP_KEY_URGENT_PHONE, so
        // the screen opens showing the contact currently stored under those keys.
        findViewById<EditText>(R.id.et_name).setText(MMKVUtil.decodeString("SP_KEY_URGENT_NAME"))
        findViewById<EditText>(R.id.phone).setText(MMKVUtil.decodeString("SP_KEY_URGENT_PHONE"))
    }

    override fun initData() {
    }

    override fun start() {

    }

    @SingleClick
    override fun onClick(v: View) {
        when(v.id){
            R.id.btn ->{
                if(checkInfo()){
                    changeMobile()
                }
            }
        }
    }

    /**
     * The phone is checked before the name, so when both are blank only the phone toast appears.
     * isTrimEmpty treats whitespace-only input such as "   " as empty, and the method returns
     * false at the first failing check.
     */
    private fun checkInfo(): Boolean {

        if (StringUtils.isTrimEmpty(findViewById<EditText>(R.id.phone).text.toString())) {
            showToast(this, "请输入手机号")
            return false
        }
        if (StringUtils.isTrimEmpty(findViewById<EditText>(R.id.et_name).text.toString())) {
            showToast(this, "请输入姓名")
            return false
        }
        return true
    }

    private fun changeMobile() {
        showLoading()
        // The common map is mutable, so the two contact fields can be added to it in place.
        val params = getCommonMap(baseContext)
        // The values are sent exactly as typed, without trimming, so surrounding spaces that
        // passed checkInfo reach the server.
        params["emergency_name"] = findViewById<EditText>(R.id.et_name).text.toString()
        params["emergency"] = findViewById<EditText>(R.id.phone).text.toString()
        ApiServerResponse.getInstence().changeUserProfile(params, object : RetrofitObserver<BaseResponse<Any>>(this) {

            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: BaseResponse<Any>) {
                showToast(this@PerPhoneActivity, response.msg)
                finish()
                dismissLoading()
            }
            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@PerPhoneActivity, response.msg)
                dismissLoading()
            }

            // No toast is shown here; the throwable is passed to ExceptionHandle.handleException
            // after the loading indicator is dismissed.
            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
