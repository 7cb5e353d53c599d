/*
 * Asks the user to confirm logging out. Once the server accepts, it removes the stored token and
 * both ids and restarts at the login screen. Cancel only dismisses. A server error shows its
 * message, and a network error goes to ExceptionHandle; in both cases the dialog stays open and
 * the stored values are kept.
 */
package com.prirerex.xiaoyi.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.activity.login.LoginActivity
import com.prirerex.xiaoyi.utils.MMKVUtil
import kotlinx.android.synthetic.main.dialog_cancellation.*

/**
 * Settings' bottom button: confirms logging out, then clears the stored session and opens login.
 */
class CancellationDialog(private val activity: Activity) : Dialog(activity) {

    init {
        setContentView(R.layout.dialog_cancellation)
        cancel.setOnClickListener { dismiss() }
        confirm.setOnClickListener { logout() }
    }

    private fun logout() {
        ApiServerResponse.getInstence().logout(object : RetrofitObserver<BaseResponse<Any>>(activity) {
            override fun onSuccess(response: BaseResponse<Any>) {
                // Encoding null removes each key from the store, so later reads find no session.
                MMKVUtil.encode("SP_KEY_TOKEN", null)
                MMKVUtil.encode("SP_KEY_USER_ID", null)
                MMKVUtil.encode("SP_KEY_ID", null)
                dismiss()
                // NEW_TASK together with CLEAR_TASK discards every activity in the task, so Back
                // cannot return to the logged-in screens.
                activity.startActivity(Intent(activity, LoginActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(activity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }
}
