/*
 * Collects a real name and an 18-character ID card number, validates them in onClick, then sends
 * them to the real-name endpoint through setRealName. The checks run in order: name present, ID
 * present, ID format. Each failure shows a short toast and returns before any request is made. The
 * request map is a plain HashMap with only the two fields, not the getCommonMap base. On success
 * the screen closes; failures are toasted or handed to ExceptionHandle and also written to the
 * log.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.TextView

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

class RealNameActivity : BaseActivity(), View.OnClickListener {

    override fun layoutId(): Int {
        return  R.layout.activity_real_name
    }

    override fun initView() {
        mTopBar.setTitle("实名认证")

        mTopBar.addLeftBackImageButton().setOnClickListener{
            this.finish()
        }

        findViewById<TextView>(R.id.btn).setOnClickListener(this)

    }

    override fun initData() {

    }

    override fun start() {
    }



    @SingleClick
    override fun onClick(v: View) {
        when(v.id){
            R.id.btn ->{

                // isEmpty does not trim, so a name made only of spaces passes this check.
                val name = findViewById<EditText>(R.id.name).text.toString()
                if(name.isEmpty()){
                    ToastUtils.showShort("请输入姓名")
                    return
                }

                val idCode = findViewById<EditText>(R.id.code).text.toString()
                if(idCode.isEmpty()){
                    ToastUtils.showShort("请输入身份证")
                    return
                }

                // The format check runs only after the emptiness check, so an empty field gets its
                // own message. isIDCard18 accepts only the 18-character form, so a 15-digit number
                // is rejected here.
                if(!RegexUtils.isIDCard18(findViewById<EditText>(R.id.code).text.toString())){
                    ToastUtils.showShort("请输入正确的身份证号码")
                    return
                }

                setRealName()

            }
        }
    }

    private fun setRealName() {
        showLoading()
        // The server receives the typed name as "username" and the ID number as "id_card".
        val params = HashMap<String, Any>()
        params["username"] = findViewById<EditText>(R.id.name).text.toString()
        params["id_card"] = findViewById<EditText>(R.id.code).text.toString()
        ApiServerResponse.getInstence().setRealName(params, object : RetrofitObserver<BaseResponse<Any>>(this) {

            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: BaseResponse<Any>) {
                showToast(this@RealNameActivity, response.msg)
                finish()
                dismissLoading()
            }
            // Service errors are both toasted and logged with LogUtils.e; network errors below log
            // only the exception message.
            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@RealNameActivity, response.msg)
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
}
