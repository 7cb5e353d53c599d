/*
 * Lets the signed-in user fill in a consultation case (chief complaint, present illness, past
 * history and up to six images), send it to the doctor given by the launching intent, and pay for
 * it by Alipay or WeChat Pay. initData pre-fills the form from a saved case. The commit button
 * opens PayTypeDialog, and its click uploads any local images through updateImgs. It then creates
 * the order with doctorFeedback or feedback, chosen by Constants.LOGIN_TYPE, and starts the
 * payment. The result comes back through the payFinish and getWXPayResult bus events, or through
 * orderSn on the next onResume. pathResult, pathResultUpload, pathResultDownLoad and payMode are
 * shared across these steps.
 */
package com.prirerex.xiaoyi.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.prirerex.xiaoyi.Constants
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.DoctorPayBean
import com.prirerex.xiaoyi.bean.ImageEntity
import com.prirerex.xiaoyi.bean.UserCaseInfo
import com.prirerex.xiaoyi.bean.UserPayBean
import com.prirerex.xiaoyi.event.PayEvent
import com.prirerex.xiaoyi.event.WXPayEvent
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.dialog.PayTypeDialog
import com.prirerex.xiaoyi.utils.picture.PictureSelectUtils
import com.prirerex.xiaoyi.wxPay
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zj.singclick.SingleClick
import kotlinx.android.synthetic.main.activity_my_emr.*
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

class ChoosingADoctorForConsultationActivity : BaseActivity(), View.OnClickListener {

  /**
   * Set only in doctorFeedback's success. onResume clears it before calling orderSn, so each
   * created referral order gets one status check when the user returns from the payment app.
   */
  private var mIsPay = false

  private lateinit var dialog: PayTypeDialog

  var id: Int = 0

  var type: Int = 0

  /**
   * Order number from doctorFeedback's response, sent by orderSn.
   */
  private var mOrderId = ""

  /**
   * Images shown in the grid. Entries are server URLs from the saved case or local paths from the
   * picker. Delete buttons and onActivityResult change this same list in place.
   */
  private var pathResult = ArrayList<String>()
  private var pathResultUpload = ArrayList<String>()
  private var pathResultDownLoad = ""
  /**
   * 2 starts Alipay and 1 starts WeChat Pay after an order is created. The value is also sent to
   * the server as "mode", and each dialog click overwrites it.
   */
  var payMode: Int = 2


  override fun layoutId(): Int = R.layout.activity_my_emr

  override fun initData() {
    ApiServerResponse.getInstence().getUserCaseInfo(object:RetrofitObserver<BaseResponse<UserCaseInfo>>(this){
      // Blank fields in the saved case leave the inputs as they are. A non-empty material list
      // replaces pathResult, and the grid is then drawn from and edited through that list.
      @SuppressLint("SetTextI18n")
      override fun onSuccess(response: BaseResponse<UserCaseInfo>) {
        if(!TextUtils.isEmpty(response.data.chief_complaint)){
          content.setText(response.data.chief_complaint)
        }
        if(!TextUtils.isEmpty(response.data.history_of_present_illness)){
          content2.setText(response.data.history_of_present_illness)
        }
        if (!TextUtils.isEmpty(response.data.past_history)) {
          content3.setText(response.data.past_history)
        }
        if (response.data.material != null && response.data.material.size > 0) {
          pathResult = response.data.material as ArrayList<String>
          loadSystemImg(pathResult)
        }
      }

      override fun onServiceError(response: BaseResponse<UserCaseInfo>) {
        showToast(this@ChoosingADoctorForConsultationActivity,response.msg)
      }
      override fun onNetError(e: Throwable) {
        ExceptionHandle.handleException(e)
      }
    })
  }

  override fun start() {

  }

  override fun initView() {
    mTopBar.setTitle("咨询")
    mTopBar.addLeftBackImageButton().setOnClickListener {
      finish()
    }
    intent!!.extras!!.let {
      type = it.getInt("type",0)
    }
    commit.setOnClickListener(this)
    // Sent as doctors_id; a missing extra gives 0.
    id = intent!!.extras!!.getInt("id",0)
    dialog = PayTypeDialog(this)
    dialog.setPayTypeDialogClick(object: PayTypeDialog.PayTypeDialogClick{
      // LOGIN_TYPE 1 sends the request through doctorFeedback, and any other value through
      // feedback. With no images the request goes out at once with an empty material string.
      override fun click(type: Int) {
        payMode = type
        if(pathResult.size == 0){
          if(Constants.LOGIN_TYPE == 1){
            doctorFeedback("")
          }else{
            feedback("")
          }

        }else{
          // Images already on the server (starting with "http") are sent back as a comma-joined
          // string, while local paths are queued for upload first and the two lists are merged in
          // updateImgs. Both start empty on each pay click, so a retry after a failure sends each
          // image once.
          pathResultDownLoad = ""
          pathResultUpload.clear()
          for(url in pathResult){
            //进行上传准备
            if (!TextUtils.isEmpty(url)) {
              if (url.startsWith("http")) {
                pathResultDownLoad += "$url,"
              } else {
                pathResultUpload.add(url)
              }
            }
          }

          if(pathResultDownLoad.endsWith(",")){
            pathResultDownLoad = pathResultDownLoad.substring(0,pathResultDownLoad.length-1)
          }

          // When every image is already a server URL, nothing is uploaded and the joined URLs are
          // sent directly.
          if(pathResultUpload.size == 0){
            if(Constants.LOGIN_TYPE == 1){
              doctorFeedback(pathResultDownLoad)
            }else{
              feedback(pathResultDownLoad)
            }

          }else{
            updateImgs(pathResultUpload)
          }
        }


      }

    })
    // With null the grid holds only the add tile, and the picker allows six images.
    loadSystemImg(null)
  }

  /**
   * Only the chief complaint is required. A LOGIN_TYPE other than 1 or 2 makes the button do
   * nothing.
   */
  private fun submit() {
    if (content.text.toString() == "") {
      showToast(this, "请填写主要诉求")
      return
    }
    when (Constants.LOGIN_TYPE) {
      1 -> {
        dialog.show()
      }
      2 -> {
        dialog.show()
      }
    }
  }



  @SingleClick
  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.commit -> {
        submit()
      }
    }
  }

  /**
   * Rebuilds the whole grid on every call: one tile per path, whose delete button removes the
   * first matching entry and redraws. An add tile is appended unless the list holds exactly six.
   */
  @SuppressLint("InflateParams")
  private fun loadSystemImg(pathResult: ArrayList<String>?) {
    if (img_flexbox.childCount > 0) {
      img_flexbox.removeAllViews()
    }
    var size = 0
    pathResult?.let {
      size = pathResult.size
      for (url in pathResult) {
        val item = LayoutInflater.from(this).inflate(R.layout.common_choose_img_item, null)
        val mImageView = item.findViewById<ImageView>(R.id.img)
        val mImageDel = item.findViewById<ImageView>(R.id.del)
        Glide.with(this).load(url).into(mImageView)
        mImageDel.setOnClickListener(object : View.OnClickListener {
          override fun onClick(v: View?) {
            pathResult.removeAt(pathResult.indexOf(url))
            loadSystemImg(pathResult)
          }
        })
        img_flexbox.addView(item)
      }
    }
    val item = LayoutInflater.from(this).inflate(R.layout.common_choose_img_add, null)
    // The picker limit is 6 minus the current count, e.g. 4 images allow 2 more picks. This keeps
    // this tile from pushing the list past six.
    if (6 != size) {
      val mChoose_img = item.findViewById<RelativeLayout>(R.id.choose_img)
      img_flexbox.addView(item)
      mChoose_img.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
          val rxPermissions = RxPermissions(this@ChoosingADoctorForConsultationActivity);
          val disposable = rxPermissions.request(
              Manifest.permission.READ_EXTERNAL_STORAGE,
              Manifest.permission.WRITE_EXTERNAL_STORAGE,
              Manifest.permission.CAMERA)
              .subscribe { aBoolean ->
                var maxSize = 0
                if (pathResult == null) {
                  maxSize = 6
                } else {
                  maxSize = 6 - pathResult.size
                }
                PictureSelectUtils.SelectSystemPhoto(this@ChoosingADoctorForConsultationActivity, Constants.RESULT_CODE_1, maxSize)
              }
          addSubscribe(disposable)

        }
      })
    }
  }


  /**
   * Sends all local images in one multipart request. The returned URL string is joined after the
   * already-known server URLs before the order request is made.
   */
  private fun updateImgs(paths: List<String>) {
    var params: HashMap<String, RequestBody> = HashMap<String, RequestBody>()
    for (i in 0 until paths.size) {
      var file = File(paths[i]);
      // The index prefix keeps map keys distinct when two files share a name. For example,
      // /a/x.jpg and /b/x.jpg give keys ending "0_x.jpg" and "1_x.jpg". Every part is labelled
      // image/jpeg.
      var fileName = "files[]\"; filename=\"" + i + "_" + file.name
      var requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
      params.put(fileName, requestBody);
    }
    showLoading()
    ApiServerResponse.getInstence().uploadImgs(params, object : RetrofitObserver<BaseResponse<ImageEntity>>(this) {
      override fun onSuccess(response: BaseResponse<ImageEntity>) {
        // The upload queue is cleared on success; a failed upload leaves it to the next pay click,
        // which clears it before queueing again.
        pathResultUpload.clear()
        var  imgs = response.data.url!!
        if(!pathResultDownLoad .isEmpty()){
          imgs = "$pathResultDownLoad,${response.data.url!!}"
        }
        if(Constants.LOGIN_TYPE == 1){
          doctorFeedback(imgs)
        }else{
          feedback(imgs)
        }
      }

      override fun onServiceError(response: BaseResponse<ImageEntity>) {
        showToast(this@ChoosingADoctorForConsultationActivity,response.msg)
      }
      override fun onNetError(e: Throwable) {
        ExceptionHandle.handleException(e)
      }
    })
  }



  /**
   * 问诊-医生转诊
   */
  private fun doctorFeedback(img:String) {
    // Builds the same fields as feedback, plus is_shift set to 1. It is the only path that stores
    // the order number and sets mIsPay, so only these orders are checked again in onResume.
    val params = HashMap<String, Any>()
    params["doctors_id"] = id
    params["chief_complaint"] = content.text.toString()
    params["history_of_present_illness"] = content2.text.toString()
    params["past_history"] = content3.text.toString()
    params["material"] = img
    params["is_shift"] = 1
    params["mode"] = payMode
    ApiServerResponse.getInstence().addDoctorsAdvisoryIsShift(params, object : RetrofitObserver<BaseResponse<DoctorPayBean>>(this) {

      override fun onSuccess(response: BaseResponse<DoctorPayBean>) {
        // The kept URL string is reset after the order is created; if the request fails, the next
        // pay click resets it before building it again.
        pathResultDownLoad = ""
        dismissLoading()
        mIsPay = true
        mOrderId = response.data.order_sn
        // Alipay receives info as a string, while wxPay receives the raw object. Any other mode
        // creates the order but starts no payment.
        if(payMode == 2){
          alipay(response.data.info.toString())
        }else if(payMode == 1){
          wxPay(response.data.info,this@ChoosingADoctorForConsultationActivity)
        }
      }

      override fun onServiceError(response: BaseResponse<DoctorPayBean>) {
        dismissLoading()
        showToast(this@ChoosingADoctorForConsultationActivity,response.msg)
      }
      override fun onNetError(e: Throwable) {
        dismissLoading()
        ExceptionHandle.handleException(e)
      }
    })
  }

  /**
   * payV2 runs on a new thread. Its result map is posted on RxBus tagged CHOOSE_DOCTOR, so that
   * payFinish, not this method, acts on it.
   */
  private fun alipay(orderInfo:String){
    val payRunnable = Runnable {
      // 构造PayTask 对象
      val alipay =
        PayTask(this@ChoosingADoctorForConsultationActivity)
      // 调用支付接口，获取支付结果
      val result = alipay.payV2(orderInfo, true)
      //这里最后一个boolean类型的参数用来标识是否需要在调用支付接口之前展示一段HTML的loading页面
      RxBus.get().post(com.prirerex.xiaoyi.event.PayEvent(result,com.prirerex.xiaoyi.event.PayEvent.PayEventType.CHOOSE_DOCTOR))
    }
    // 必须异步调用
    val payThread = Thread(payRunnable)
    payThread.start()
  }

  @Subscribe
  fun payFinish(event: PayEvent) {
    when (event.eventType) {
      PayEvent.PayEventType.CHOOSE_DOCTOR -> {
        val result = event.mResult
        val resultStatus = result["resultStatus"]
        if (TextUtils.equals(resultStatus, "9000")) {
          ToastUtils.showShort("支付成功")
          finish()
        } else {
          // 判断resultStatus 为非"9000"则代表可能支付失败
          // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
          if (TextUtils.equals(resultStatus, "8000")) {
            ToastUtils.showShort("支付结果确认中")
            finish()
          } else {
            ToastUtils.showShort("支付失败")
          }
        }
      }
    }
  }

  @Subscribe
  fun getWXPayResult(event: WXPayEvent) {
    // Only message 1 is handled; any other value leaves the screen open with no toast.
    if(1 == event.message){
      showToast(this,"支付成功")
      finish()
    }
  }



  /**
   * 问诊-计费问诊
   */
  private fun feedback(img:String) {
    // Sends the same image string as both material and images. The order number is not kept, so
    // these orders are not checked in onResume.
    val params = HashMap<String, Any>()
    params["doctors_id"] = id
    params["chief_complaint"] = content.text.toString()
    params["history_of_present_illness"] = content2.text.toString()
    params["past_history"] = content3.text.toString()
    params["material"] = img
    params["images"] = img
    params["mode"] = payMode
    ApiServerResponse.getInstence().addUserCaseAdvisory(params, object : RetrofitObserver<BaseResponse<UserPayBean>>(this) {
      override fun onSuccess(response: BaseResponse<UserPayBean>) {
        pathResultDownLoad = ""
        dismissLoading()
        if(payMode == 2){
          alipay(response.data.info.toString())
        }else if(payMode == 1){
          wxPay(response.data.info,this@ChoosingADoctorForConsultationActivity)
        }
      }

      override fun onServiceError(response: BaseResponse<UserPayBean>) {
        dismissLoading()
        showToast(this@ChoosingADoctorForConsultationActivity,response.msg)
      }
      override fun onNetError(e: Throwable) {
        dismissLoading()
        ExceptionHandle.handleException(e)
      }
    })
  }

  private fun doctorSubmmit() {

  }

  private fun userSubmmit() {

  }


  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Picked paths are appended to pathResult and the grid is redrawn. An exception from the
    // picker result is printed and the list is left unchanged.
    if (requestCode == Constants.RESULT_CODE_1) {
      try {
        if (Matisse.obtainPathResult(data) != null) {
          var pathResult = Matisse.obtainPathResult(data)
          this.pathResult.addAll(pathResult)
          loadSystemImg(this.pathResult)
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // The flag is cleared before the query, so a later onResume does not query the same order
    // again.
    if(mIsPay){
      mIsPay = false
      orderSn()
    }
  }

  private fun orderSn(){
    var map = HashMap<String,Any>()
    map["order_sn"] = mOrderId
    ApiServerResponse.getInstence().orderSn(map,object: RetrofitObserver<BaseResponse<Any>>(this){
      override fun onSuccess(response: BaseResponse<Any>) {
        // Compares against the Double 1.0, so only a numeric one counts as paid. Any other value
        // leaves the screen open with no message.
        if(response.data == 1.0){
          showToast(this@ChoosingADoctorForConsultationActivity,"支付成功")
          this@ChoosingADoctorForConsultationActivity.finish()
        }
      }
      override fun onServiceError(response: BaseResponse<Any>) {
        showToast(this@ChoosingADoctorForConsultationActivity,response.msg)
      }
      override fun onNetError(e: Throwable) {
        dismissLoading()
        ExceptionHandle.handleException(e)
      }

    })

  }

  companion object {
    /**
     * 医生问诊
     */
    fun startChoosingADoctorForConsultationActivity(context: Context?, bundle: Bundle) {
      // The bundle should carry the int extras "id" and "type". A null context starts nothing.
      context?.startActivity(Intent(context, ChoosingADoctorForConsultationActivity::class.java).putExtras(bundle))
    }
  }

}
