/*
 * Shows a preview of a doctor appointment, lets the user pick a payment method, and places and
 * pays the order. initData loads the doctor and reservation details using the extras read in
 * initView. The pay button opens PayTypeDialog, and the choice made there triggers
 * addDoctorsReserve. That request returns an order id and payment info, which go either to
 * Alipay's PayTask on a worker thread or to wxPay; the results come back as RxBus events to
 * payFinish or getWXPayResult. On return to the screen, orderSn checks the order status, and every
 * success path ends in success, which opens MyEMRActivity at most once per order.
 */
package com.prirerex.xiaoyi.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.AddDoctorsReserveBean
import com.prirerex.xiaoyi.bean.GetDoctorsReserveUserBean
import com.prirerex.xiaoyi.event.PayEvent
import com.prirerex.xiaoyi.event.WXPayEvent
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.ui.activity.mine.MyEMRActivity
import com.prirerex.xiaoyi.ui.dialog.PayTypeDialog
import com.prirerex.xiaoyi.utils.glide.GlideUtils
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.wxPay
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * 预约确认订单说明
 */
class MakeAnAppointmentToPreviewActivity : BaseActivity() {

    companion object {
        /**
         * Does nothing when context is null. The bundle has to carry week, date, doctors_id,
         * sel_id and type, because initView reads all five.
         */
        fun statMakeAnAppointmentToPreviewActivity(context: Context?, b: Bundle) {
            if (context != null) {
                context.startActivity(
                    Intent(
                        context,
                        MakeAnAppointmentToPreviewActivity::class.java
                    ).putExtras(b)
                )
            }
        }
    }

    /**
     * These five values come from the launch extras and are sent unchanged to
     * getDoctorsReserveUser and addDoctorsReserve.
     */
    var week: Int = 0
    var date: String = ""
    var doctorsId: String = ""
    var selId: String = ""
    var type: Int = 0
    /**
     * Sent as "mode" when placing the order, and it picks the payment branch: 2 goes to alipay and
     * 1 goes to wxPay.
     */
    private var payType: Int = 2 //默认支付宝支付
    private lateinit var dialog: PayTypeDialog
    private var pathResult: ArrayList<String> = ArrayList()

    /**
     * Reserve id from the addDoctorsReserve response, passed to MyEMRActivity as "id".
     */
    private var mId: String = ""
    /**
     * order_sn of the last placed order. It keys the status query in orderSn and the
     * once-per-order guard in success.
     */
    private var mOrderId: String = ""
    /**
     * Set when an order is created so that the next onResume, typically on return from the payment
     * app, checks the payment status once.
     */
    private var mIsPay: Boolean = false
    /**
     * Last order id for which MyEMRActivity was opened. It starts as null, so the first call to
     * success always gets through.
     */
    private var mShownOrderId: String? = null

    override fun layoutId(): Int {
        return R.layout.activity_preview
    }

    override fun initView() {
        mTopBar.setTitle("预约")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        intent.extras?.apply {
            this@MakeAnAppointmentToPreviewActivity.week = this.getInt("week")
            // date must be present in the extras, or the !! throws. A missing int key yields 0, so
            // doctors_id and sel_id then become "0".
            this@MakeAnAppointmentToPreviewActivity.date = this.getString("date")!!
            this@MakeAnAppointmentToPreviewActivity.doctorsId = this.getInt("doctors_id").toString()
            this@MakeAnAppointmentToPreviewActivity.selId = this.getInt("sel_id").toString()
            this@MakeAnAppointmentToPreviewActivity.type = this.getInt("type")
        }

        dialog = PayTypeDialog(this)

        dialog.setPayTypeDialogClick(object : PayTypeDialog.PayTypeDialogClick {
            // The type is stored before the request is made, because addDoctorsReserve reads
            // payType for both "mode" and the branch it takes after success.
            override fun click(type: Int) {
                this@MakeAnAppointmentToPreviewActivity.payType = type
                // An order is placed from the dialog's choice only while pathResult is empty.
                if (pathResult!!.size == 0) {
                    addDoctorsReserve()
                }
            }
        })

        initEvent()
    }

    private fun initEvent() {
        findViewById<TextView>(R.id.btn).setOnClickListener {
            dialog.show()
        }
    }

    override fun initData() {
        val map: MutableMap<String, Any> = HashMap()
        map.put("week", week)
        map.put("date", date)
        map.put("doctors_id", doctorsId)
        map.put("sel_id", selId)
        LogUtils.e(map.toString())
        // On a service error the message is shown and the screen closes, since there is nothing to
        // preview.
        ApiServerResponse.getInstence().getDoctorsReserveUser(map,
            object : RetrofitObserver<BaseResponse<GetDoctorsReserveUserBean>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: BaseResponse<GetDoctorsReserveUserBean>) {
                    findViewById<TextView>(R.id.userName).text = response.data.doctorsInfo.username
                    findViewById<TextView>(R.id.tit).text = response.data.doctorsInfo.position
                    findViewById<TextView>(R.id.introductio).text =
                        response.data.doctorsInfo.introduction
                    when (this@MakeAnAppointmentToPreviewActivity.type) {
                        1 -> {
                        }
                        2 -> {
                        }
                    }
                    findViewById<TextView>(R.id.time).text = "预约日期:" + response.data.reservationInfo

                    var flowLayout: TagFlowLayout = findViewById(R.id.flow)
                    var mVals = response.data.doctorsInfo.label
                    // Each doctor label becomes one inflated tag view whose text is the label
                    // string.
                    flowLayout.adapter = object : TagAdapter<String>(mVals) {

                        override fun getView(
                            parent: FlowLayout?,
                            position: Int,
                            s: String
                        ): View {
                            val root = LayoutInflater.from(flowLayout.context)
                                .inflate(R.layout.item_make_an_appointment_to_preview, parent, false)
                            var view = root.findViewById<TextView>(R.id.rb)
                            view.setText(s)
                            return root
                        }
                    }
                    flowLayout.maxSelectCount = 0

                    GlideUtils.showImageView(
                        this@MakeAnAppointmentToPreviewActivity,
                        R.mipmap.ic_default_head,
                        response.data.doctorsInfo.avatar,
                        findViewById(R.id.user_img)
                    )
                }

                override fun onServiceError(response: BaseResponse<GetDoctorsReserveUserBean>) {
                    showToast(response.msg)
                    finish()
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading()
                    ExceptionHandle.handleException(e)
                }
            })
    }

    fun addDoctorsReserve() {
        val map: MutableMap<String, Any> = HashMap()
        map.put("week", week)
        map.put("date", date)
        map.put("doctors_id", doctorsId)
        map.put("sel_id", selId)
        map.put("type", type)
        map.put("mode", payType)
        // Each call creates a new order on the server and overwrites mId and mOrderId with the
        // response values.
        ApiServerResponse.getInstence().addDoctorsReserve(map,
            object : RetrofitObserver<BaseResponse<AddDoctorsReserveBean>>(this) {
                override fun onSuccess(response: BaseResponse<AddDoctorsReserveBean>) {
                    dismissLoading()
                    // Arms the status check in onResume for this order.
                    mIsPay = true
                    mId = response.data.data.id.toString()
                    mOrderId = response.data.order_sn
                    if (this@MakeAnAppointmentToPreviewActivity.payType == 2) {
                        alipay(response.data.info.toString())
                    } else if (this@MakeAnAppointmentToPreviewActivity.payType == 1) {
                        wxPay(response.data.info, this@MakeAnAppointmentToPreviewActivity)
                    }
                }

                override fun onServiceError(response: BaseResponse<AddDoctorsReserveBean>) {
                    showToast(response.msg)
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading()
                    ExceptionHandle.handleException(e)
                }
            })
    }



    private fun alipay(orderSn: String) {
        // payV2 blocks until the payment flow ends, so it runs on its own thread. The result
        // reaches payFinish on the event bus rather than being handled here.
        val payRunnable = Runnable {
            val alipay = PayTask(this@MakeAnAppointmentToPreviewActivity)
            val result = alipay.payV2(orderSn, true)
            RxBus.get().post(PayEvent(result, PayEvent.PayEventType.APPOINTMENT))
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    @Subscribe
    fun getWXPayResult(event: WXPayEvent) {
        if (1 == event.message) {
            showToast("支付成功")
            success()
        }
    }

    @Subscribe
    fun payFinish(event: PayEvent) {
        // PayEvent may also be posted for other payment types, so only APPOINTMENT results are
        // handled here.
        if (PayEvent.PayEventType.APPOINTMENT != event.eventType) return
        val resultStatus: String? = event.mResult["resultStatus"]
        if (TextUtils.equals(resultStatus, "9000")) {
            // 判断resultStatus 为9000则代表支付成功
            ToastUtils.showShort("支付成功")
            success()
        } else {
            if (TextUtils.equals(resultStatus, "8000")) {
                // 判断resultStatus 为"8000"则代表支付结果确认中
                ToastUtils.showShort("支付结果确认中")
                // A pending result is treated like a success and opens the record screen. The
                // later status check in orderSn decides the button state.
                success()
            } else {
                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                ToastUtils.showShort("支付失败")
            }
        }
    }

    /**
     * Opens MyEMRActivity with type 2 and the reserve id from addDoctorsReserve, once per order.
     * mId stays "" if no order was created.
     */
    private fun success() {
        // The Alipay result, the WX event and the status check in onResume can all report the same
        // order. This guard lets only the first of them start MyEMRActivity.
        if (mShownOrderId == mOrderId) return
        mShownOrderId = mOrderId
        val bundle = Bundle()
        bundle.putInt("type", 2)
        bundle.putString("id", mId)
        startActivity(Intent(baseContext, MyEMRActivity::class.java).putExtras(bundle))
    }

    override fun onResume() {
        super.onResume()
        if (mIsPay) {
            // The flag is cleared before the query, so each placed order is checked on one resume
            // only.
            mIsPay = false
            orderSn()
        }
    }

    private fun orderSn() {
        showLoading()
        val map: MutableMap<String, Any> = HashMap()
        // Queries the status of the last placed order by its order_sn.
        map["order_sn"] = mOrderId
        ApiServerResponse.getInstence().orderSn(map,
            object : RetrofitObserver<BaseResponse<Any>>(this) {
                override fun onSuccess(response: BaseResponse<Any>) {
                    dismissLoading()
                    // data is untyped, and only a value equal to the Double 1.0 counts as paid. A
                    // paid order locks the button as "已支付"; any other value re-enables "确认" for
                    // another attempt.
                    if (response.data == 1.0) {
                        findViewById<TextView>(R.id.btn).text = "已支付"
                        findViewById<TextView>(R.id.btn)
                            .setBackgroundResource(R.drawable.common_textview_border_grey_20)
                        findViewById<TextView>(R.id.btn).isEnabled = false
                        success()
                    } else {
                        findViewById<TextView>(R.id.btn).text = "确认"
                        findViewById<TextView>(R.id.btn)
                            .setBackgroundResource(R.drawable.common_textview_border_theme_20)
                        findViewById<TextView>(R.id.btn).isEnabled = true
                    }
                }

                override fun onServiceError(response: BaseResponse<Any>) {
                    dismissLoading()
                    showToast(response.msg)
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading()
                    ExceptionHandle.handleException(e)
                }
            })
    }

    override fun start() {
    }
}
