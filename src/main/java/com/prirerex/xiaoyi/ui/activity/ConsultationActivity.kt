/*
 * Shows a doctor's consultation screen in one of two modes, chosen by the "isShow" intent extra.
 * In user mode it loads the consultation record from the server, then lets the user pay for it or
 * open the diagnosis. In doctor mode it shows the doctor passed in the intent and opens the
 * referral screen. initView reads the extras and initData picks the mode. Paying goes from the
 * pay-type dialog to payOrder, then to the Alipay or WeChat SDK. Results come back through RxBus
 * PayEvent and WXPayEvent handlers, or through an order-status query in onResume, and each of
 * these reruns initData to refresh the button state.
 */
package com.prirerex.xiaoyi.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.prirerex.xiaoyi.Constants
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.GetDepartmentDoctors
import com.prirerex.xiaoyi.bean.PayBean
import com.prirerex.xiaoyi.bean.UserConsultationInfo
import com.prirerex.xiaoyi.event.PayEvent
import com.prirerex.xiaoyi.event.VideoMsgEvent
import com.prirerex.xiaoyi.event.WXPayEvent
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.ui.activity.home.ReferralRecordActivity
import com.prirerex.xiaoyi.ui.dialog.PayTypeDialog
import com.prirerex.xiaoyi.utils.glide.GlideUtils
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.wxPay
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class ConsultationActivity : BaseActivity(), View.OnClickListener {
    /**
     * Doctor taken from the "data" extra and used only in doctor mode; while it is null,
     * setDoctorData leaves the views unfilled.
     */
    private var mData: GetDepartmentDoctors.ListBean? = null

    /**
     * getIntExtra never yields null, so after initView this is always set, and it is -1 when the
     * extra is absent. It is sent as user_reservation_id and forwarded as "id".
     */
    private var advisoryId: Int? = null
    override fun start() {}
    override fun layoutId(): Int {
        return R.layout.activity_consultation
    }

    override fun initView() {
        mTopBar.setTitle("会诊")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        // The cast is to a nullable type, so a missing extra gives null instead of throwing.
        mData = intent.getSerializableExtra("data") as GetDepartmentDoctors.ListBean?
        isShowEx = intent.getBooleanExtra("isShow", true)
        advisoryId = intent.getIntExtra("user_case_advisory_id", -1)

        findViewById<TextView>(R.id.commit).setOnClickListener(this)

    }

    override fun initData() {
        // Also rerun after payment results, which refetches the record in user mode so the button
        // reflects the new pay status.
        if (isShowEx) {
            setUserDoctorData()
        } else {
            setDoctorData()
        }
    }

    /**
     * Diagnosis from the last fetched record. While it is null, the "查看结果" button stays disabled;
     * otherwise it is handed to DoctorResultActivity.
     */
    var diagnosis: String? = null

    /**
     * 获取会诊信息并设置医生数据
     */
    private fun setUserDoctorData() {
        showLoading()
        val params = HashMap<String, Any>()
        // advisoryId is non-null once initView has run, so the key is always sent, holding -1 if
        // the extra was missing.
        advisoryId?.let {
            params["user_reservation_id"] = it
        }

        ApiServerResponse.getInstence().userConsultationInfo(params,
                object :
                        RetrofitObserver<BaseResponse<UserConsultationInfo>>(this) {
                    override fun onSuccess(response: BaseResponse<UserConsultationInfo>) {
                        dismissLoading()
                        diagnosis = response.data.UserConsultation.diagnosis
                        findViewById<TextView>(R.id.name).text =
                                response.data.doctors.username
                        findViewById<TextView>(R.id.nameTip).text =
                                response.data.doctors.position
                        findViewById<TextView>(R.id.des)
                                .text = response.data.doctors.introduction

                        GlideUtils.showImageView(
                                this@ConsultationActivity, R.drawable.touxiang,
                                response.data.doctors.avatar,
                                findViewById(R.id.image)
                        )
                        // The tag adapter is set only when labels exist, so an empty list leaves
                        // the layout's current tags untouched.
                        if (response.data.doctors.label.isNotEmpty()) {
                            findViewById<TagFlowLayout>(R.id.flow_country).apply {
                                adapter =
                                        object :
                                                TagAdapter<String>(response.data.doctors.label) {
                                            override fun getView(
                                                    parent: FlowLayout?,
                                                    position: Int,
                                                    t: String?
                                            ): View {
                                                val radioButton = LayoutInflater.from(context)
                                                        .inflate(
                                                                R.layout.item_tag_border_3,
                                                                parent,
                                                                false
                                                        ) as RadioButton
                                                radioButton.text = t!!

                                                return radioButton
                                            }
                                        }
                            }
                        }
                        findViewById<TextView>(R.id.tv_cost).text =
                                "￥ ${response.data.UserConsultation.money}"
                        // pay_status 0 shows "支付" and enables the button. Any other value shows
                        // "查看结果", enabled only when a diagnosis exists. onClick compares this
                        // exact text to choose its action, so the two strings must stay identical.
                        if (response.data.UserConsultation.pay_status == 0) {
                            findViewById<TextView>(R.id.commit).text =
                                    "支付"
                            findViewById<TextView>(R.id.commit).isEnabled = true
                        } else {
                            findViewById<TextView>(R.id.commit).text =
                                    "查看结果"
                            if (diagnosis != null) {
                                findViewById<TextView>(R.id.commit).isEnabled = true
                            } else {
                                findViewById<TextView>(R.id.commit).isEnabled = false
                            }
                        }
                    }

                    // A server-side error is treated as having no consultation, and the screen
                    // closes.
                    override fun onServiceError(response: BaseResponse<UserConsultationInfo>) {
                        ToastUtils.showShort("当前无会诊")
                        finish()
                        dismissLoading()
                    }

                    override fun onNetError(e: Throwable) {
                        ExceptionHandle.handleException(e)
                        dismissLoading()
                    }
                }
        )
    }

    /**
     * 设置医生数据
     */
    private fun setDoctorData() {
        if (mData == null) {
            return
        }
        // The non-null assertion cannot fail after the check above. doctorId stays -1 until this
        // line runs and is forwarded as "doctors_id2" to the referral screen.
        doctorId = mData?.id!!
        val labelData = mData!!.label
        findViewById<TextView>(R.id.name).text = mData?.username
        findViewById<TextView>(R.id.nameTip).text = mData?.position
        findViewById<TextView>(R.id.des).text = mData?.introduction
        findViewById<TextView>(R.id.tv_cost).text = "￥ ${mData?.inquiry}"
        GlideUtils.showImageView(
                this, R.drawable.touxiang, mData?.avatar,
                findViewById(R.id.image)
        )
        // Only is_confirm == 1 swaps in the badge image; any other value keeps the layout's
        // default.
        if (mData!!.is_confirm == 1) {
            findViewById<ImageView>(R.id.im_high_doctor).setImageResource(R.mipmap.logo_high_doctor)
        }
        if (labelData.isNotEmpty()) {
            findViewById<TagFlowLayout>(R.id.flow_country).apply {
                adapter =
                        object : TagAdapter<String>(mData?.label) {
                            override fun getView(
                                    parent: FlowLayout?,
                                    position: Int,
                                    t: String?
                            ): View {
                                val radioButton =
                                        LayoutInflater.from(context)
                                                .inflate(
                                                        R.layout.item_tag_border_3,
                                                        parent,
                                                        false
                                                ) as RadioButton
                                radioButton.text = t!!
                                return radioButton
                            }
                        }
            }
        }
        // Re-registers the same listener already set in initView, so clicks behave the same either
        // way.
        findViewById<TextView>(R.id.commit).setOnClickListener(this)
    }

    private var isShowEx: Boolean = true
    private var doctorId = -1

    override fun onClick(v: View?) {
        when (v?.id) {
            // This id comes from the com.prirerex.user R class rather than the imported one; both
            // must resolve to the same value for the click to match.
            com.prirerex.user.R.id.commit -> {
                // In user mode the button label decides the action: "支付" opens the payment dialog,
                // and any other text opens the result screen with the current diagnosis.
                if (isShowEx) {
                    if (findViewById<TextView>(R.id.commit).text == "支付") {
                        showOrderGoPayDialog()
                    } else {
                        startActivity(
                                Intent(this, DoctorResultActivity::class.java).putExtra(
                                        "diagnosis",
                                        diagnosis
                                )
                        )
                    }
                } else {
                    // In doctor mode the click always goes to the referral record screen, carrying
                    // advisoryId and doctorId.
                    startActivity(
                            Intent(
                                    this,
                                    ReferralRecordActivity::class.java
                            ).putExtra("id", advisoryId)
                                    .putExtra("doctors_id2", doctorId)
                    )
                }

            }
        }
    }

    private fun commit() {
        showLoading()
        val params = HashMap<String, Any>()
        params["doctors_id2"] = doctorId
        params["user_reservation_id"] = Constants.ADVISORY_id
        ApiServerResponse.getInstence().userConsultation(params,
                object :
                        RetrofitObserver<BaseResponse<Any>>(this) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        RxBus.get()
                                .post(VideoMsgEvent(VideoMsgEvent.VideoMsgType.REFERRAL_TYPE))
                        ToastUtil.toastLongMessage(response.msg)
                        dismissLoading()
                        finish()
                    }

                    override fun onServiceError(response: BaseResponse<Any>) {
                        ToastUtil.toastLongMessage(response.msg)
                        dismissLoading()
                    }

                    override fun onNetError(e: Throwable) {
                        dismissLoading()
                    }
                }
        )
    }

    /**
     * A new dialog is built on each pay click, so the field holds only the latest one.
     */
    private lateinit var dialog: PayTypeDialog
    private fun showOrderGoPayDialog() {
        dialog = PayTypeDialog(this)
        dialog.setPayTypeDialogClick(object : PayTypeDialog.PayTypeDialogClick {
            override fun click(type: Int) {
                // The chosen type is stored before payOrder reads it to build the request and to
                // pick the SDK.
                mPayType = type
                payOrder()
            }
        })
        dialog.show()
    }

    // 2支付宝  1微信
    private var mPayType = 2

    /**
     * Set once the server creates the order. Leaving for the payment app and coming back resumes
     * this activity, and onResume then uses the flag to query the order status once.
     */
    private var mIsPay = false
    private fun payOrder() {
        showLoading()
        val params = HashMap<String, Any>()
        // Cannot be null here, because initView always assigns it. In doctor mode, though, this
        // path is not reachable from the click handler.
        params["user_reservation_id"] = advisoryId!!
        params["mode"] = mPayType

        ApiServerResponse.getInstence().userConsultationpay(params,
                object :
                        RetrofitObserver<BaseResponse<PayBean>>(this) {
                    override fun onSuccess(response: BaseResponse<PayBean>) {
                        dismissLoading()
                        mIsPay = true
                        // Kept so that orderSn can query this order's status after the user
                        // returns.
                        mOrderId = response.data.order_sn
                        if (mPayType == 2) {
                            // The info payload is passed to Alipay as its order string; the WeChat
                            // branch hands the same payload to wxPay unconverted.
                            alipay(response.data.info.toString())
                        } else if (mPayType == 1) {
                            wxPay(response.data.info, this@ConsultationActivity)
                        }
                    }

                    override fun onServiceError(response: BaseResponse<PayBean>) {
                        showToast(this@ConsultationActivity, response.msg)
                        dismissLoading()
                    }

                    override fun onNetError(e: Throwable) {
                        dismissLoading()
                        ExceptionHandle.handleException(e)
                    }
                }
        )
    }

    private fun alipay(orderSn: String) {
        // PayTask.payV2 blocks until the user finishes, so it runs on a new thread, and the
        // outcome goes through RxBus instead of touching views from that thread.
        val payRunnable = Runnable {
            val alipay = PayTask(this@ConsultationActivity)
            val result = alipay.payV2(orderSn, true)
            RxBus.get()
                    .post(PayEvent(result, PayEvent.PayEventType.CONSULTATION))
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    @Subscribe
    fun payFinish(/*接收消息后执行的操作*/ payEvent: PayEvent) {
        // PayEvent is shared with other screens, so only CONSULTATION events are handled here.
        if (payEvent.eventType != PayEvent.PayEventType.CONSULTATION) {
            return
        }
        // resultStatus is the Alipay SDK's status code. Codes other than 9000 and 8000 are all
        // reported as failure.
        val resultStatus = payEvent.mResult["resultStatus"]
        if (TextUtils.equals(resultStatus, "9000")) {
            //支付成功
            ToastUtils.showShort("支付成功")
        } else {
            // "8000"表示支付结果确认中
            if (TextUtils.equals(resultStatus, "8000")) {
                ToastUtils.showShort("支付结果确认中")
            } else {
                ToastUtils.showShort("支付失败")
            }
        }
        // Refreshes whatever the outcome, so a pending "8000" result still picks up the server's
        // current pay status.
        initData()
    }

    @Subscribe
    fun getWXPayResult(wxPayEvent: WXPayEvent) {
        // Only message 1 counts as success. Any other value is ignored, with no toast and no
        // refresh.
        if (1 == wxPayEvent.message) {
            showToast(this, "支付成功")
            initData()
        }
    }

    /**
     * 收到转诊事件后关闭页面
     */
    @Subscribe
    fun referralFinish(/*接收消息后执行的操作*/ event: VideoMsgEvent) {
        // Closes this screen when a referral completes, since other screens also post
        // REFERRAL_TYPE on this event.
        if (event.type == VideoMsgEvent.VideoMsgType.REFERRAL_TYPE) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the query, so later resumes do not repeat it for the same
        // order.
        if (mIsPay) {
            mIsPay = false
            orderSn()
        }
    }

    private var mOrderId: String = ""

    /**
     * 查询订单支付状态，返回1时刷新数据
     */
    private fun orderSn() {
        val params = HashMap<String, Any>()
        params["order_sn"] = mOrderId
        ApiServerResponse.getInstence().orderSn(params,
                object :
                        RetrofitObserver<BaseResponse<Any>>(this) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        // data is untyped, so this equality holds only when it is the Double 1.0.
                        // An Int 1 would not equal 1.0 in Kotlin, and anything other than 1.0
                        // leaves the screen as it is.
                        if (response.data == 1.0) {
                            initData()
                        }
                    }

                    // A service error only shows the message and leaves the screen as it is.
                    override fun onServiceError(response: BaseResponse<Any>) {
                        showToast(this@ConsultationActivity, response.msg)
                    }

                    // orderSn shows no loading dialog itself, so this dismissal only clears one
                    // left open elsewhere.
                    override fun onNetError(e: Throwable) {
                        dismissLoading()
                        ExceptionHandle.handleException(e)
                    }
                }
        )
    }
}
