/*
 * Shows one consultation record as read-only. initView reads the type and id extras, locks the
 * four text fields and hides the submit button. initData then fetches the record by that id and
 * fills the fields and an image row. The diagnosis heading is visible only for COMPLETED records,
 * and blank history fields show a hint instead of text.
 */
package com.prirerex.xiaoyi.ui.activity.doctor

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.GetDoctorsAdvisoryInfo
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import kotlinx.android.synthetic.main.activity_user_emr.*

class UserEMRActivity : BaseActivity() {

    private var emrType: Int? = null//类型
    // Defaults to 0 when the id extra is missing. getInfo sends it as the request id, so it must
    // be set in initView before initData runs.
    private var advisoryId:Int = 0
    override fun layoutId(): Int {
        return R.layout.activity_user_emr
    }
    private var pathResult: ArrayList<String> = arrayListOf()



    override fun initData() {
            getInfo()
    }

    override fun start() {
    }

    override fun initView() {
        mTopBar.setTitle("详情")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        emr_tv.text = "医生诊断"
        emr_tv2.text = "上传资料"
        // Cleared so that an empty diagnosis shows nothing rather than a prompt.
        content4.hint = ""

        content.setFocusable(false)
        content2.setFocusable(false)
        content3.setFocusable(false)
        content4.setFocusable(false)
        // Falls back to 1, the ON_GOING value, when the extra is absent.
        emrType = intent.getIntExtra("type",1)
        advisoryId = intent.getIntExtra("id",0)
        commit.visibility = View.GONE
        // Only COMPLETED keeps the doctor-diagnosis header visible. ON_GOING and any other value
        // hide it.
        if( emrType==null || emrType!=COMPLETED){
            emr_tv.visibility = View.GONE
        }

    }


    companion object {
        const val ON_GOING = 1//  进行中
        const val COMPLETED = 2//  已完成

        /**
         * Puts type and id as separate extras under the keys initView reads. A null context starts
         * nothing.
         */
        fun startUserEMRActivity(context: Context?,type:Int,id:Int ) {

            if (context != null) {
                context.startActivity(Intent(context, UserEMRActivity::class.java).putExtra("type",type).putExtra("id",id))
            }
        }

    }

    private fun getInfo(){


        val params:HashMap<String,Any> = hashMapOf()
        params["id"] = advisoryId

        ApiServerResponse.getInstence().getDoctorsAdvisoryInfo(params,object :RetrofitObserver<BaseResponse<GetDoctorsAdvisoryInfo>>(this){
            override fun onSuccess(response: BaseResponse<GetDoctorsAdvisoryInfo>) {

                content.setText(response.data.info.chief_complaint)

                // A null or empty value leaves the field empty and shows a hint saying the user
                // filled nothing in.
                if(response.data.info.history_of_present_illness==null || response.data.info.history_of_present_illness.isNullOrEmpty()){
                    content2.hint = "您未填写内容"
                }else{
                    content2.setText(response.data.info.history_of_present_illness)
                }

                if(response.data.info.past_history==null || response.data.info.past_history.isNullOrEmpty()){
                    content3.hint = "您未填写内容"
                }else{
                    content3.setText(response.data.info.past_history)
                }

                content4.setText(response.data.info.diagnosis)
                // loadSystemImg accepts null, in which case it only clears the image row.
                loadSystemImg(response.data.info.images)

            }

            override fun onServiceError(response: BaseResponse<GetDoctorsAdvisoryInfo>) {
                showToast(this@UserEMRActivity,response.msg)
                // Both failure paths only close the loading indicator, and the fields keep
                // whatever they held.
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)

            }
        })
    }

    private fun loadSystemImg(pathResult: ArrayList<String>?) {
        // Clearing first keeps a repeated load from stacking duplicate thumbnails.
        if (img_flexbox.childCount > 0) {
            img_flexbox.removeAllViews()
        }
        if(pathResult!=null){
            for (i in pathResult.indices) {
                // Inflated without a parent, so the item root's layout params from XML are not
                // applied before addView.
                var itemView: View = LayoutInflater.from(this).inflate(R.layout.common_choose_img_item, null)
                val img: ImageView = itemView.findViewById(R.id.img)
                // The delete button id comes from the com.prirerex.user R class, not from this app's
                // R; it is hidden because the images cannot be edited here.
                val del = itemView.findViewById<View>(com.prirerex.user.R.id.del)
                del.visibility = View.GONE
                Glide.with(this).load(pathResult[i]).into(img)
                img_flexbox.addView(itemView)
            }
        }

    }
}
