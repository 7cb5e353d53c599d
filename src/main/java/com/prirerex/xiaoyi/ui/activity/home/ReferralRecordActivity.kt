/*
 * Shows the medical record of the reservation whose id is in the shared Constants.ADVISORY_id, and
 * lets the user send its text fields back. initView sets the title, the hints and the send button,
 * and reads doctorId from the intent. initData fetches the record, fills the four EditTexts and
 * the image strip, and copies avatar and nickname into Constants. commit posts the current field
 * text with doctorId and the same reservation id. On success it broadcasts a VideoMsgEvent through
 * RxBus and closes the screen.
 */
package com.prirerex.xiaoyi.ui.activity.home

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.prirerex.xiaoyi.Constants
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.GetConsultationDetailBean
import com.prirerex.xiaoyi.event.VideoMsgEvent
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.widget.WarpLinearLayout
import com.hwangjr.rxbus.RxBus
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

/**
 * 病例
 */
class ReferralRecordActivity : BaseActivity() {
    /**
     * Starts at -1, but initView always overwrites it with the intent extra.
     */
    private var  doctorId = -1
    private var userId: Int=0

    private var orignRemark:String ?=null
    override fun initData() {
        val params = hashMapOf<String, Any>()
        params["id"] = Constants.ADVISORY_id
        // Each text field maps to one property of response.data.info. The material list feeds the
        // image strip.
        ApiServerResponse.getInstence().getDoctorsReservationInfo(params, object : RetrofitObserver<BaseResponse<GetConsultationDetailBean>>(this){
            override fun onSuccess(response: BaseResponse<GetConsultationDetailBean>) {
                findViewById<EditText>(R.id.content).setText(response.data.info.chief_complaint)
                findViewById<EditText>(R.id.content2).setText(response.data.info.history_of_present_illness)
                findViewById<EditText>(R.id.content3).setText(response.data.info.past_history)
                findViewById<EditText>(R.id.content4).setText(response.data.info.remark)
                // These are global fields, so every load replaces whatever another screen stored
                // there.
                Constants.VIDEO_AVATAR = response.data.info.avatar
                Constants.VIDEO_NICK_NAME =response.data.info.nickname
                // Read back from the EditText after setText, so it holds the remark exactly as
                // loaded from the server.
                orignRemark = findViewById<EditText>(R.id.content4).text.toString()
                userId = response.data.info.user_id
                loadSystemImg(response.data.info.material)
            }

            override fun onServiceError(response: BaseResponse<GetConsultationDetailBean>) {
                showToast(this@ReferralRecordActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }
    override fun initView() {
        mTopBar.setTitle("病历")
        mTopBar.addLeftBackImageButton().setOnClickListener(  object: View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        findViewById<EditText>(R.id.content).hint = "患者未填写"
        findViewById<EditText>(R.id.content2).hint = "患者未填写"
        findViewById<EditText>(R.id.content3).hint = "患者未填写"
        // A missing "doctors_id2" extra gives 1, not the field's initial -1.
        this.doctorId = intent.getIntExtra("doctors_id2", 1)

        findViewById<TextView>(R.id.emr_tv).text = "医生备注"
        findViewById<TextView>(R.id.commit).text = "发送"
        findViewById<TextView>(R.id.commit).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                commit()
            }

        })

    }

    private fun commit(){
        // Each of the three callbacks below calls dismissLoading, so the indicator is hidden on
        // success, on service error and on network failure.
        showLoading()
        val params = hashMapOf<String, Any>()
        params["doctors_id2"] = doctorId
        params["user_reservation_id"] = Constants.ADVISORY_id
        // All four fields are sent as currently shown, edited or not. An empty field is sent as an
        // empty string.
        params["remark"] = findViewById<EditText>(R.id.content4).text.toString()
        params["chief_complaint"] = findViewById<EditText>(R.id.content).text.toString()
        params["history_of_present_illness"] = findViewById<EditText>(R.id.content2).text.toString()
        params["past_history"] = findViewById<EditText>(R.id.content3).text.toString()
        ApiServerResponse.getInstence().userConsultation(params,object : RetrofitObserver<BaseResponse<Any>>(this){
            override fun onSuccess(response: BaseResponse<Any>) {
                // Posted before finish so RxBus subscribers learn of the REFERRAL_TYPE send while
                // this screen closes.
                RxBus.get().post(VideoMsgEvent(VideoMsgEvent.VideoMsgType.REFERRAL_TYPE))
                ToastUtil.toastLongMessage(response.msg)
                dismissLoading()
                finish()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                ToastUtil.toastLongMessage(response.msg)
                dismissLoading()
            }

            // A network failure only hides the loading indicator. No message is shown and the
            // screen stays open.
            override fun onNetError(e: Throwable) {
                dismissLoading();
            }

        })
    }


    /**
     * 在线加载的图片
     */
    private fun loadSystemImg(pathResult: ArrayList<String>?) {
        // Clearing first keeps images from being duplicated if the record is loaded again.
        if (findViewById<WarpLinearLayout>(R.id.img_flexbox).childCount > 0) {
            findViewById<WarpLinearLayout>(R.id.img_flexbox).removeAllViews()
        }
           var count = 0
           // A null list adds no images and leaves count at 0.
           pathResult?.let {
               it.forEach { itemPath ->
                   val materialView = LayoutInflater.from(this).inflate(R.layout.common_choose_img_item, null)
                   val img = materialView.findViewById<ImageView>(R.id.img)
                   // The delete icon is hidden, so loaded images cannot be removed here. This id
                   // comes from com.prirerex.user.R rather than this module's R.
                   materialView.findViewById<ImageView>(com.prirerex.user.R.id.del).visibility = View.GONE
                   Glide.with(this).load(itemPath).into(img)
                    findViewById<WarpLinearLayout>(R.id.img_flexbox).addView(materialView)
               }
               count = it.size
           }
          val addView = LayoutInflater.from(this).inflate(R.layout.common_choose_img_add, null)

        // The add tile is appended unless there are exactly 6 images, and its choose_img part is
        // always hidden. For example, 3 images give 3 image views plus the tile; 6 images give no
        // tile.
        if (6 != count) {
            addView.findViewById<RelativeLayout>(R.id.choose_img).visibility = View.GONE
            findViewById<WarpLinearLayout>(R.id.img_flexbox).addView(addView)
            }
    }

    override fun layoutId(): Int { return R.layout.activity_referral_record }
    /**
     * Left empty; setup happens in initView and initData.
     */
    override fun start() {}

}
