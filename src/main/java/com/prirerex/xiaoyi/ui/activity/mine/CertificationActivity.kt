/*
 * Collects a name and an 18-digit ID card number, submits them for real-name verification, and
 * moves on to MyEMRActivity with type 3. The top-bar skip button opens the same screen with the
 * same type without submitting anything. onClick validates in order (name present, ID present, ID
 * in 18-digit format), then calls setRealName and starts the next screen straight away, so the
 * navigation does not wait on the response. The observer in setRealName later toasts the server
 * message and, on success, finishes this activity.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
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
import kotlinx.android.synthetic.main.activity_real_name.*

class CertificationActivity : BaseActivity(), View.OnClickListener {

    override fun initView() {
        mTopBar.setTitle("实名认证")
        mTopBar.addRightTextButton("跳过", R.id.right)
            .setOnClickListener {
                val bundle = Bundle()
                // MyEMRActivity receives type 3 both here and after a submit, so skipping and
                // submitting lead to the same next screen.
                bundle.putInt("type", 3)
                startActivity(Intent(baseContext, MyEMRActivity::class.java).putExtras(bundle))
            }
        btn.setOnClickListener(this)
    }

    @SingleClick
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn -> {
                if (name.text.toString().isEmpty()) {
                    ToastUtils.showShort("请输入姓名")
                    return
                }
                if (code.text.toString().isEmpty()) {
                    ToastUtils.showShort("请输入身份证")
                    return
                }
                // This runs after the emptiness check, so an empty field gets the plain prompt
                // rather than the format message.
                if (!RegexUtils.isIDCard18(code.text.toString())) {
                    ToastUtils.showShort("请输入正确的身份证号码")
                    return
                }

                // This only starts the request. Its result arrives later through the observer,
                // while MyEMRActivity is already being opened below.
                setRealName()
                val bundle = Bundle()
                bundle.putInt("type", 3)
                startActivity(Intent(baseContext, MyEMRActivity::class.java).putExtras(bundle))
            }
        }
    }

    private fun setRealName() {
        showLoading()
        val map = HashMap<String, Any>()
        // The keys here are username and id_card, not the real_name key used by the bank card
        // screen.
        map["username"] = name.text.toString()
        map["id_card"] = code.text.toString()
        ApiServerResponse.getInstence()
            .setRealName(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: BaseResponse<Any>) {
                    showToast(this@CertificationActivity, response.msg)
                    finish()
                    dismissLoading()
                }

                // Service errors are both toasted and logged, and the activity stays open.
                override fun onServiceError(response: BaseResponse<Any>) {
                    showToast(this@CertificationActivity, response.msg)
                    LogUtils.e(response.msg)
                    dismissLoading()
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading()
                    ExceptionHandle.handleException(e)
                    LogUtils.e(e.message)
                }
            })
    }

    override fun start() {
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_real_name
    }

}
