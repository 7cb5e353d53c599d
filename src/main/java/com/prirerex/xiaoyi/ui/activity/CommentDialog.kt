/*
 * The commit button checks the rating bar and then posts id, star and star_desc through
 * setCommentStar. RetrofitObserver routes the reply to the success, server-error or network-error
 * handler. Success reports true and closes the dialog; a server error reports false and leaves it
 * open for another try.
 */
package com.prirerex.xiaoyi.ui.activity

import android.app.Dialog
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.activity.mine.MyYiZhuDetailsActivity
import kotlinx.android.synthetic.main.dialog_comment.*

/**
 * Rates the doctor of an advice record (star + comment) and reports the result to
 * MyYiZhuDetailsActivity.getCommentCallBack.
 */
class CommentDialog(private val activity: MyYiZhuDetailsActivity, private val recordId: Int) : Dialog(activity) {

    init {
        setContentView(R.layout.dialog_comment)
        cancel.setOnClickListener { dismiss() }
        commit.setOnClickListener {
            // toInt truncates the float rating, so 3.5 stars is sent as 3 and any rating below 1.0
            // becomes 0, which counts as no rating.
            val star = rating_bar.rating.toInt()
            if (star == 0) showToast(activity, "请选择评分") else submit(star)
        }
    }

    private fun submit(star: Int) {
        val map = HashMap<String, Any>()
        map["id"] = recordId
        map["star"] = star
        map["star_desc"] = comment.text.toString()
        ApiServerResponse.getInstence().setCommentStar(map, object : RetrofitObserver<BaseResponse<Any>>(activity) {
            override fun onSuccess(response: BaseResponse<Any>) {
                activity.getCommentCallBack(true)
                showToast(activity, response.msg)
                dismiss()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                // The dialog is not dismissed here, so the user can change the rating and send it
                // again.
                activity.getCommentCallBack(false)
                showToast(activity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                // The failure is only logged: no callback or toast, and the dialog stays open.
                ExceptionHandle.handleException(e)
            }
        })
    }
}
