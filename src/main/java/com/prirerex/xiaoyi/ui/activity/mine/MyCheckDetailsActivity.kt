/*
 * Shows the details of one order by its id: it requests the order from the server, then fills the
 * screen with its address, phone, item rows, prices, payment info and progress steps. initView
 * reads the order id from the intent extras and sets up the load-state wrapper and the top bar.
 * start and the retry handler both call initData. initData switches to loading and issues the
 * request; the observer then shows either the content or an error page. The order's
 * checking_status decides how many progress sections appear and whether each item row offers a
 * button that opens the report screen.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.CheckingUserInfoBean
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.utils.glide.GlideUtils
import com.kingja.loadsir.core.LoadService
import com.zj.singclick.SingleClick

class MyCheckDetailsActivity : BaseActivity(), View.OnClickListener {
    /**
     * Stays 0 when the launching intent carries no extras. It is sent as order_id both in the
     * request and to the report screen.
     */
    private var orderId = 0
    /**
     * onResume reloads the page only while this flag is true. It starts false, and onResume resets
     * it before reloading.
     */
    private var isResume = false
    /**
     * Assigned in initView. Every observer callback in initData uses it, so initView must run
     * before any response arrives, or the lateinit access throws.
     */
    private lateinit var loadsir: LoadService<Any>
    /**
     * Starts as an empty bean so it is non-null before the first response. Each successful
     * response replaces it.
     */
    private var orderInfo =
        CheckingUserInfoBean()

    override fun initView() {
        val loadLay = findViewById<LinearLayout>(R.id.base_layout)
        // Wraps base_layout so it can swap between loading, error and content states. Tapping
        // retry on the error state runs initData again.
        loadsir = LoadServiceInit(loadLay) {
            //点击重试时触发的操作
            initData()
        }
        val bundle = intent.extras
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is missing, so a bundle without order_id still
            // leaves the id at 0.
            orderId = bundle.getInt("order_id") //获取订单id
        }
        mTopBar.setTitle("订单详情")
        // The back button closes this screen.
        mTopBar.addLeftBackImageButton().setOnClickListener(View.OnClickListener {
            finish()
        });
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_check_details
    }

    override fun start() {
        initData()
    }

    override fun initData() {
        // Shows loading before the request. Exactly one of the three observer callbacks then
        // replaces this state with content or an error page.
        showLoading()
        val map: MutableMap<String?, Any?> =
            HashMap()
        // The server looks up the order by this single parameter.
        map["order_id"] = orderId
        ApiServerResponse.getInstence().orderCheckingUserInfo(map,
            object : RetrofitObserver<BaseResponse<CheckingUserInfoBean>>(this@MyCheckDetailsActivity) {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: BaseResponse<CheckingUserInfoBean>) {
                    //请求成功后，通过showSuccess（）方法切换到请求状态数据页面
                    loadsir.showSuccess()
                    // Kept in a field so the rest of this method reads from orderInfo rather than
                    // from the response object.
                    orderInfo = response.data
                    //更新UI数据
                    val addressTv = findViewById<TextView>(R.id.address_tv)
                    addressTv.text = response.data.city
                    val phoneTv = findViewById<TextView>(R.id.phone_tv)
                    // The safe call yields null when shop is missing, and string concatenation
                    // then prints the text null after the label.
                    phoneTv.text = "联系电话：" + response.data.shop?.mobile
                    // Clears rows from an earlier load. Without this, a retry or reload would
                    // append a second copy of every item.
                    if (findViewById<LinearLayout>(R.id.recycler).childCount > 0) {
                        findViewById<LinearLayout>(R.id.recycler).removeAllViews()
                    }
                    // Builds one inflated row per item. The !! means a response without
                    // order_goods throws here; an empty list adds no rows.
                    for (i in 0 until orderInfo.order_goods!!.size) {
                        val orderGoodsData = orderInfo.order_goods!![i]
                        val childView =
                            LayoutInflater.from(this@MyCheckDetailsActivity.baseContext)
                                .inflate(R.layout.item_order_second, null)
                        val userImg = childView.findViewById<ImageView>(R.id.user_img)
                        val name = childView.findViewById<TextView>(R.id.name)
                        val money = childView.findViewById<TextView>(R.id.money)
                        val num = childView.findViewById<TextView>(R.id.num)
                        val btn = childView.findViewById<TextView>(R.id.btn)
                        // The report button appears only when checking_status is 5. In every row
                        // it opens the report for the whole order, not for that item.
                        if (5 == orderInfo.checking_status) {
                            btn.visibility = View.VISIBLE //显示查看报告按钮
                            btn.setOnClickListener(object : View.OnClickListener {
                                // Each row's listener keeps its own timestamp, so the debounce
                                // does not carry across rows.
                                private var lastClickTime = 0L
                                override fun onClick(v: View?) {
                                    // Example: the first tap sees lastClickTime 0, so timeD is
                                    // huge and the tap goes through. A second tap 800 ms later
                                    // gives 800 < 1500 and is ignored. A third tap 1000 ms after
                                    // that is also ignored, because the time is reset on every
                                    // tap, including ignored ones.
                                    val timeD = System.currentTimeMillis() - lastClickTime
                                    lastClickTime = System.currentTimeMillis()
                                    if (timeD < 1500) {
                                        return
                                    }
                                    val bundle = Bundle()
                                    bundle.putInt("order_id", orderId)
                                    startActivity(
                                        Intent(
                                            this@MyCheckDetailsActivity.baseContext,
                                            MyCheckReportActivity::class.java
                                        ).putExtras(
                                            bundle
                                        )
                                    )
                                }
                            })
                        }
                        //更新UI数据
                        GlideUtils.showImageView(
                            this@MyCheckDetailsActivity.baseContext,
                            R.mipmap.ic_placeholder_1_1,
                            orderGoodsData.images, userImg
                        )
                        // Name, price with a yuan sign, and quantity prefixed with x come straight
                        // from the item data, with no formatting.
                        name.text = orderGoodsData.goods_name
                        money.text = "￥" + orderGoodsData.goods_price
                        num.text = "x" + orderGoodsData.goods_num

                        //把childView循环添加到组合控件对象中
                        findViewById<LinearLayout>(R.id.recycler).addView(childView)
                    }
                    //更新UI数据
                    val orderAllPrice = findViewById<TextView>(R.id.order_all_price)
                    // order_price goes into the order total field, and pay_price below goes into
                    // the paid amount field.
                    orderAllPrice.text = "￥" + orderInfo.order_price
                    val orderPrice = findViewById<TextView>(R.id.order_price)
                    orderPrice.text = "￥" + orderInfo.pay_price
                    val orderPayType = findViewById<TextView>(R.id.order_pay_type)
                    // mode 1 and 2 map to the two payment labels. Any other value, such as 0,
                    // leaves the field blank.
                    orderPayType.text =
                        if (1 == orderInfo.mode) {
                            "微信"
                        } else if (2 == orderInfo.mode) {
                            "支付宝"
                        } else {
                            ""
                        }
                    val orderSn = findViewById<TextView>(R.id.orderSn)
                    orderSn.text = "订单编号：" + orderInfo.order_sn
                    val orderTime = findViewById<TextView>(R.id.order_time)
                    orderTime.text = "付款时间：" + orderInfo.paytime
                    //每个后续状态多显示一段进度信息
                    when (orderInfo.checking_status) {
                        2 -> {
                            val type2Lay = findViewById<LinearLayout>(R.id.type2Lay)
                            type2Lay.visibility = View.VISIBLE
                            val type2Time = findViewById<TextView>(R.id.type2_time)
                            type2Time.text = "采样时间：" + orderInfo.samplingtime
                            val type2Per = findViewById<TextView>(R.id.type2_per)
                            type2Per.text = "采样人：" + orderInfo.samplingname
                        }
                        3 -> {
                            val type2Lay = findViewById<LinearLayout>(R.id.type2Lay)
                            type2Lay.visibility = View.VISIBLE
                            val type2Time = findViewById<TextView>(R.id.type2_time)
                            type2Time.text = "采样时间：" + orderInfo.samplingtime
                            val type2Per = findViewById<TextView>(R.id.type2_per)
                            type2Per.text = "采样人：" + orderInfo.samplingname
                            val type3Lay = findViewById<LinearLayout>(R.id.type3Lay)
                            type3Lay.visibility = View.VISIBLE
                            val type3Time = findViewById<TextView>(R.id.type3_time)
                            type3Time.text = "送检时间：" + orderInfo.senddetectiontime
                            val type3Per = findViewById<TextView>(R.id.type3_per)
                            type3Per.text = "送检人：" + orderInfo.senddetectionname
                        }
                        4 -> {
                            val type2Lay = findViewById<LinearLayout>(R.id.type2Lay)
                            type2Lay.visibility = View.VISIBLE
                            val type2Time = findViewById<TextView>(R.id.type2_time)
                            type2Time.text = "采样时间：" + orderInfo.samplingtime
                            val type2Per = findViewById<TextView>(R.id.type2_per)
                            type2Per.text = "采样人：" + orderInfo.samplingname
                            val type3Lay = findViewById<LinearLayout>(R.id.type3Lay)
                            type3Lay.visibility = View.VISIBLE
                            val type3Time = findViewById<TextView>(R.id.type3_time)
                            type3Time.text = "送检时间：" + orderInfo.senddetectiontime
                            val type3Per = findViewById<TextView>(R.id.type3_per)
                            type3Per.text = "送检人：" + orderInfo.senddetectionname
                            val type4Lay = findViewById<LinearLayout>(R.id.type4Lay)
                            type4Lay.visibility = View.VISIBLE
                            val type4Time = findViewById<TextView>(R.id.type4_time)
                            type4Time.text = "检测时间：" + orderInfo.detectiontime
                            val type4Per = findViewById<TextView>(R.id.type4_per)
                            type4Per.text = "检测人：" + orderInfo.detectionname
                        }
                        // Only this branch fills type5Lay. It matches the condition that showed
                        // the report buttons above.
                        5 -> {
                            val type2Lay = findViewById<LinearLayout>(R.id.type2Lay)
                            type2Lay.visibility = View.VISIBLE
                            val type2Time = findViewById<TextView>(R.id.type2_time)
                            type2Time.text = "采样时间：" + orderInfo.samplingtime
                            val type2Per = findViewById<TextView>(R.id.type2_per)
                            type2Per.text = "采样人：" + orderInfo.samplingname
                            val type3Lay = findViewById<LinearLayout>(R.id.type3Lay)
                            type3Lay.visibility = View.VISIBLE
                            val type3Time = findViewById<TextView>(R.id.type3_time)
                            type3Time.text = "送检时间：" + orderInfo.senddetectiontime
                            val type3Per = findViewById<TextView>(R.id.type3_per)
                            type3Per.text = "送检人：" + orderInfo.senddetectionname
                            val type4Lay = findViewById<LinearLayout>(R.id.type4Lay)
                            type4Lay.visibility = View.VISIBLE
                            val type4Time = findViewById<TextView>(R.id.type4_time)
                            type4Time.text = "检测时间：" + orderInfo.detectiontime
                            val type4Per = findViewById<TextView>(R.id.type4_per)
                            type4Per.text = "检测人：" + orderInfo.detectionname
                            val type5Lay = findViewById<LinearLayout>(R.id.type5Lay)
                            type5Lay.visibility = View.VISIBLE
                            val type5Time = findViewById<TextView>(R.id.type5_time)
                            type5Time.text = "报告时间：" + orderInfo.reporttime
                            val type5Per = findViewById<TextView>(R.id.type5_per)
                            type5Per.text = "报告人：" + orderInfo.reportname
                        }
                    }
                }

                // Handles a response the server marked as failed. The server's message is shown as
                // a toast, then the error page offers retry.
                override fun onServiceError(response: BaseResponse<CheckingUserInfoBean>) {
                    //请求状态显示为错误页面
                    showToast(this@MyCheckDetailsActivity, response.msg)
                    loadsir.showCallback(ErrorCallback::class.java)
                }

                //根据异常返回异常页面
                override fun onNetError(e: Throwable) {
                    // The error page is shown before the exception is passed on, so the screen
                    // leaves the loading state whatever handleException does.
                    loadsir.showCallback(ErrorCallback::class.java)
                    ExceptionHandle.handleException(e)
                }
            })
    }

    @SingleClick
    override fun onClick(v: View?) {
        val bundle = Bundle()
        when (v!!.id) {

        }
    }


    override fun onResume() {
        super.onResume()
        // The flag is cleared before start runs, so one resume triggers at most one reload.
        if (isResume) {
            isResume = false
            start() //页面初始化
        }
    }
}
