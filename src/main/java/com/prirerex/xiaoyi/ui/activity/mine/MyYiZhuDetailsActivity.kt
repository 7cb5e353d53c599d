/*
 * Shows one advice record, fetched by id from adviceUserInfo: the diagnosis text, the advice text,
 * an optional prescription list and an optional doctor signature image. initView reads the id and
 * type extras, sets up the top bar and requests the record at once. initData is empty, so start
 * adds no work. A nonzero star in the response, or a call to getCommentCallBack, marks the record
 * as commented; after that the 评论 button shows a toast instead of opening CommentDialog. When type
 * is 1, a commit button appears that opens OneKeyOrderActivity with the record's
 * user_reservation_id.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.AdviceUserInfo
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.ui.activity.CommentDialog
import com.prirerex.xiaoyi.ui.activity.pharmacy.OneKeyOrderActivity
import com.prirerex.xiaoyi.ui.adapter.mine.AdviceUserInfoItemAdapter
import com.prirerex.xiaoyi.utils.glide.GlideUtils
import com.zj.singclick.SingleClick
import kotlinx.android.synthetic.main.activity_my_yizhu_details.*

/**
 * Describe: 医嘱详情页
 */
class MyYiZhuDetailsActivity : BaseActivity(), View.OnClickListener {

    // Decides what the 评论 button does. It is set from the response's star field and from
    // getCommentCallBack.
    private var isHaveStar: Boolean = false
    private var mType: Int = 0

    companion object {
        /**
         * Passes only the id, so the opened screen reads type as 0 and never calls setVisibility
         * on the commit button.
         */
        fun startMyYiZhuDetailsActivity(mContext: Context?, recordId: Int) {
            mContext?.startActivity(
                Intent(
                    mContext,
                    MyYiZhuDetailsActivity::class.java
                ).putExtra("id", recordId)
            )
        }
    }

    private var recordId: Int = 0

    override fun initView() {
        mTopBar.setTitle("医嘱")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        mTopBar.addRightTextButton("评论", R.id.right).setOnClickListener {
            if (isHaveStar) {
                this@MyYiZhuDetailsActivity.showToast("已经评论过了哦")
            } else {
                CommentDialog(this@MyYiZhuDetailsActivity, recordId).show()
            }
        }
        commit.setOnClickListener(this)
        // The id must be read before adviceUserInfo below puts it in the request map. A missing
        // extra gives 0.
        recordId = intent.getIntExtra("id", 0)
        mType = intent.getIntExtra("type", 0)
        // Only type 1, which MyYiZhuActivity sends, shows the commit button and passes the type on
        // to the adapter.
        if (mType == 1) {
            commit.setVisibility(View.VISIBLE)
            mAdapter.setType(mType)
        }
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = mAdapter
        adviceUserInfo()
    }

    override fun start() {
        initData()
    }

    override fun initData() {
    }

    @SingleClick
    override fun onClick(v: View?) {
        // v!! throws on a null view. commit is the only view given this listener.
        when (v!!.id) {
            com.prirerex.user.R.id.commit -> {
                // adviceId stays 0 until adviceUserInfo succeeds, so this extra carries 0 until
                // then.
                startActivity(
                    Intent(
                        this,
                        OneKeyOrderActivity::class.java
                    ).putExtra("adviceId", adviceId)
                )
            }
        }
    }

    var baseList: ArrayList<AdviceUserInfo.AdvicePrescriptionBean> = arrayListOf()
    private val mAdapter: AdviceUserInfoItemAdapter by lazy { AdviceUserInfoItemAdapter(baseList) }
    private var adviceId: Int = 0

    private fun adviceUserInfo() {
        val map: MutableMap<String, Any> = HashMap()
        map["id"] = recordId
        ApiServerResponse.getInstence()
            .adviceUserInfo(map, object : RetrofitObserver<BaseResponse<AdviceUserInfo>>(this) {
                override fun onSuccess(response: BaseResponse<AdviceUserInfo>) {
                    // Kept for the commit button's intent extra.
                    adviceId = response.data.user_reservation_id
                    // The tv header is shown only when there are prescription rows to list.
                    if (!response.data.advicePrescription.isNullOrEmpty()) {
                        mAdapter.setList(response.data.advicePrescription)
                        tv.setVisibility(View.VISIBLE)
                    }
                    content.setText(response.data.diagnosis)
                    content2.setText(response.data.advice)

                    //医生签名
                    response.data.doctors?.let {
                        // doctors is used as the image source for the signature. A null or empty
                        // value leaves both signature views unchanged.
                        if (it.isNotEmpty()) {
                            tv_doctor_sign.setVisibility(View.VISIBLE)
                            im_doctor_sign.setVisibility(View.VISIBLE)
                            GlideUtils.showImageView(this@MyYiZhuDetailsActivity, R.mipmap.ic_placeholder_1_1, response.data.doctors, im_doctor_sign)
                        }
                    }
                    response.data.star.let {
                        // Any nonzero star counts as already commented. A star of 0 leaves
                        // isHaveStar as it was.
                        if (it!=0) {
                            isHaveStar = true
                        }
                    }
                    dismissLoading()
                }

                // After the toast the screen closes, which returns the user to the previous page.
                override fun onServiceError(response: BaseResponse<AdviceUserInfo>) {
                    dismissLoading()
                    ToastUtils.showShort("无医嘱记录")
                    finish()
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading()
                    ExceptionHandle.handleException(e)
                }
            })
    }

    override fun layoutId() = R.layout.activity_my_yizhu_details

    // Lets callers holding this activity set the commented state. Passing false lets the 评论 button
    // open CommentDialog again.
    fun getCommentCallBack(isSuccess: Boolean) {
        isHaveStar = isSuccess
    }

}
