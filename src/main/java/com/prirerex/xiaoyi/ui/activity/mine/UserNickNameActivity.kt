/*
 * Edits the user's nickname. The field is prefilled from the "name" extra. Saving first rejects a
 * blank entry and then sends the field text through getUserProfile with a loading indicator shown.
 * On success the screen shows the server message and closes. A service error shows the message,
 * and a network error is passed to ExceptionHandle. Every callback dismisses the loading indicator
 * that editUserInfo shows before the request.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.widget.BaseEditText
import com.zj.singclick.SingleClick

class UserNickNameActivity : BaseActivity(),View.OnClickListener {
    private var name: String? = null
    private var family = false
    private var id_2 = 0
    override fun layoutId(): Int {
        return R.layout.activity_user_nickname
    }

    override fun start() {
    }

    override fun initView() {
        if (intent.extras != null) {
            // The null check on extras guards the !!. A missing "name" key falls back to "", which
            // leaves the field empty.
            name = intent.extras!!.getString("name", "")
            findViewById<BaseEditText>(R.id.nick).setText(name)
        }
        getMTopBar().setTitle("修改昵称")
        getMTopBar().addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.btn).setOnClickListener(this)
    }

    override fun initData() {
    }
    @SingleClick
    override fun onClick(v: View) {
        when(v.id){
            R.id.btn->{//保存
                // A nickname made only of whitespace is rejected. Any other entry is sent as
                // typed, without trimming.
                if (StringUtils.isTrimEmpty(findViewById<BaseEditText>(R.id.nick).text.toString())) showToast(this,"请输入昵称")
                else editUserInfo()
            }
        }
    }

    private fun editUserInfo() {
        showLoading()
        ApiServerResponse.getInstence().getUserProfile(findViewById<BaseEditText>(R.id.nick).text.toString(), object : RetrofitObserver<BaseResponse<Any>>(this) {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: BaseResponse<Any>) {
                showToast(this@UserNickNameActivity, response.msg)
                // finish() only schedules the activity's destruction, so dismissLoading on the
                // next line still runs in this callback.
                finish()
                dismissLoading()
            }
            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@UserNickNameActivity, response.msg)
                dismissLoading()
            }
            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }
}
