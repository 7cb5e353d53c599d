/*
 * Runs a one-step checkout for the reservation in adviceId: it fetches an order preview, shows the
 * goods, coupons, freight, total and either a pickup or a delivery address, then creates an order
 * and pays for it. Control flows from orderPreview to addOrder, which runs when the submit button
 * is tapped. The order_sn from addOrder goes to payOrder, which passes the server's pay info to
 * Alipay or WeChat according to mPayMode. Shared fields carry state between these steps:
 * selfMention and baseList decide through hasNormal whether an address is needed, and addressId
 * and couponId go out with the order. Payment outcomes come back as RxBus events, handled by
 * getWXPayResult and payFinish.
 */
package com.prirerex.xiaoyi.ui.activity.pharmacy

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.prirerex.xiaoyi.Constants
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.AdviceUserAddOrderBean
import com.prirerex.xiaoyi.bean.OneKeyOrderPreviewBean
import com.prirerex.xiaoyi.bean.PayInfoBean
import com.prirerex.xiaoyi.event.PayEvent
import com.prirerex.xiaoyi.event.WXPayEvent
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.ui.activity.mine.AddressListActivity
import com.prirerex.xiaoyi.ui.adapter.pharmacy.OneKeyPrivewAdapter
import com.prirerex.xiaoyi.ui.dialog.OnekeyPriViewCouponDialog
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.wxPay
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe

class OneKeyOrderActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set from the preview's self_mention. Together with hasNormal, 0 or a "normal" case means
     * delivery to addressId, and any other value means the pickup address from the preview is
     * used.
     */
    private var selfMention = 0
    /**
     * -1 means no delivery address has been chosen yet. The submit button refuses to create an
     * order while delivery is required and this is still -1.
     */
    private var addressId = -1
    private var adviceId = -1
    /**
     * Stays -1 until a coupon is picked in the dialog; coupon_id is only sent when it differs from
     * -1.
     */
    private var couponId = -1
    private var mPayMode = 2  //默认支付宝支付
    /**
     * Built lazily around the list held at first use. Because baseList is later replaced by a new
     * list, the preview pushes the new list through setList.
     */
    private val mAdapter: OneKeyPrivewAdapter by lazy { OneKeyPrivewAdapter(baseList) }
    private var baseList = ArrayList<OneKeyOrderPreviewBean.ListBean>()
    private var couponList = ArrayList<OneKeyOrderPreviewBean.CouponListBean>()
    /**
     * Only assigned when a preview returns coupons, and couponList is only filled at that moment.
     * The size check in onClick therefore keeps show() from touching it before it exists.
     */
    private lateinit var mCouponDialog: OnekeyPriViewCouponDialog
    override fun layoutId(): Int {
        return R.layout.activity_order
    }

    override fun initView() {
        val bundle = intent.extras
        if (bundle != null) {
            // With no extras, adviceId stays -1 and is still sent as user_reservation_id.
            adviceId = bundle.getInt("adviceId")
        }
        mTopBar.setTitle("订单提交")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }

        val recyclerView = findViewById<RecyclerView>(R.id.recycler)
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = mAdapter

        findViewById<View>(R.id.add_address).setOnClickListener(this)
        findViewById<View>(R.id.address_lay).setOnClickListener(this)
        findViewById<View>(R.id.btn).setOnClickListener(this)
        findViewById<View>(R.id.lin1).setOnClickListener(this)
        // Switching the radio group only changes mPayMode. The mode is read later, when payOrder
        // builds its request and when its response is handled.
        findViewById<RadioGroup>(R.id.tab_layout)
                .setOnCheckedChangeListener { _, checkedId ->
                    when (checkedId) {
                        R.id.rb_0 ->
                            mPayMode = 2 //支付宝
                        R.id.rb_1 ->
                            mPayMode = 1 //微信
                    }
                }
    }

    override fun start() {
        initData()
    }

    override fun onClick(v: View) {
        val bundle = Bundle()
        when (v.id) {
            R.id.add_address -> {
                // Pickup-only case: for example, selfMention = 2 makes hasNormal return false, so
                // choosing an address is refused with a toast.
                if (selfMention != 0 && !hasNormal(selfMention)) {
                    ToastUtils.showShort("检查项目不能选择地址")
                    return
                }
                bundle.putInt("chooseAddress", 1)
                startActivityForResult(Intent(baseContext, AddressListActivity::class.java).putExtras(bundle), Constants.RESULT_CODE_1);
            }
            // Both address entry points use the same request code and differ only in the
            // chooseAddress extra, so onActivityResult handles them alike.
            R.id.address_lay -> {
                bundle.putInt("chooseAddress", 2)
                startActivityForResult(Intent(baseContext, AddressListActivity::class.java).putExtras(bundle), Constants.RESULT_CODE_1);
            }
            R.id.btn -> {
                // Delivery is needed when selfMention is 0, or when it is 1 and some goods have
                // is_checking == 2. In either case an order without an address is blocked.
                if ((selfMention == 0 || hasNormal(selfMention)) && addressId == -1) {
                    ToastUtils.showShort("请设置收获地址")
                    return
                }
                addOrder()
            }
            R.id.lin1 -> {
                // couponList is non-empty only after the preview created mCouponDialog.
                if (couponList.size >= 1) {
                    mCouponDialog.show()
                }
            }
        }
    }

    override fun initData() {
        orderPreview()
    }

    /**
     * 订单预览
     */
    private fun orderPreview() {
        // Runs at start and again after every address change. The optional address_id lets the
        // server price freight and total for that address.
        showLoading()
        val params = HashMap<String, Any>()
        params["user_reservation_id"] = adviceId
        if (addressId != -1) {
            params["address_id"] = addressId
        }
        ApiServerResponse.getInstence().adviceUserOrderPreview(params, object : RetrofitObserver<BaseResponse<OneKeyOrderPreviewBean>>(this) {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: BaseResponse<OneKeyOrderPreviewBean>) {
                dismissLoading()

                val dataList = response.data.list
                if (!dataList.isNullOrEmpty()) {
                    // An empty or null list leaves the previous baseList and adapter contents
                    // unchanged.
                    baseList = response.data.list as ArrayList<OneKeyOrderPreviewBean.ListBean>
                    mAdapter.setList(baseList)
                }

                val couponsList = response.data.couponList
                if (couponsList.isNullOrEmpty()) {
                    findViewById<LinearLayout>(R.id.lin1).visibility = View.GONE
                } else {
                    // A fresh dialog is created on each preview that returns coupons. The click
                    // callback records the picked coupon id and shows the message in the discount
                    // field; a null id keeps the previous couponId.
                    mCouponDialog = OnekeyPriViewCouponDialog(this@OneKeyOrderActivity)
                    couponList = response.data.couponList as ArrayList<OneKeyOrderPreviewBean.CouponListBean>
                    mCouponDialog.setData(couponList)
                    mCouponDialog.setClick(object : OnekeyPriViewCouponDialog.PriViewCouponClick {
                        override fun click(id: Int?, msg: String?) {
                            id?.let {
                                couponId = it
                            }
                            findViewById<TextView>(R.id.order_youhui_price).text = msg
                        }
                    })
                }
                findViewById<TextView>(R.id.order_yunfei_price).text = String.format("￥%s", response.data.freight)


                //判断是否有自提
                selfMention = response.data.self_mention

                // Pickup case: the pickup contact and address are shown, and addressId is left
                // untouched.
                if (selfMention != 0 && !hasNormal(selfMention)) {
                    findViewById<RelativeLayout>(R.id.address_lay).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.name).text = response.data.self_mentionAddress.username
                    findViewById<TextView>(R.id.phone).text = response.data.self_mentionAddress.mobile
                    findViewById<TextView>(R.id.address).text = response.data.self_mentionAddress.address
                } else {
                    if (response.data.addressInfo != null) {
                        findViewById<RelativeLayout>(R.id.address_lay).visibility = View.VISIBLE
                        // The server's address becomes the current addressId, so submitting
                        // without picking one still sends it.
                        addressId = response.data.addressInfo.id
                        findViewById<TextView>(R.id.name).text = response.data.addressInfo.name
                        findViewById<TextView>(R.id.phone).text = response.data.addressInfo.phone
                        // The parts are joined with no separator, for example province "A" + city
                        // "B" + area "C" + address "D" gives "ABCD".
                        findViewById<TextView>(R.id.address).text = response.data.addressInfo.province + response.data.addressInfo.city + response.data.addressInfo.area + response.data.addressInfo.address

                    } else {
                        // With no address on file, only the add-address row is made visible.
                        findViewById<LinearLayout>(R.id.add_address_lay).visibility = View.VISIBLE
                    }
                }

                findViewById<TextView>(R.id.order_all_price).text = String.format("￥%s", response.data.all_price)


            }

            override fun onServiceError(response: BaseResponse<OneKeyOrderPreviewBean>) {
                ToastUtils.showShort(response.msg)
                dismissLoading()
                showToast(this@OneKeyOrderActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                LogUtils.e(e.message)
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * 判断是否有线上项目
     */
    private fun hasNormal(selfMention: Int): Boolean {
        // Only selfMention == 1 can count as normal. True means at least one goods entry in the
        // current preview has is_checking == 2; every other selfMention value gives false.
        if (selfMention == 1) {
            for (listBean in baseList) {
                for (goodsBean in listBean.goods) {
                    if (2 == goodsBean.is_checking) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 新增订单
     * user_reservation_id  预约ID
     * address_id  地址ID
     */
    private fun addOrder() {
        showLoading()
        val params = HashMap<String, Any>()
        // Mirrors the submit check: address_id is sent only when delivery applies, so pickup
        // orders leave it out.
        if (selfMention == 0 || hasNormal(selfMention)) {
            params["address_id"] = addressId
        }
        params["user_reservation_id"] = adviceId
        if (-1 != couponId) {
            params["coupon_id"] = couponId
        }

        ApiServerResponse.getInstence().adviceUserAddOrder(params, object : RetrofitObserver<BaseResponse<AdviceUserAddOrderBean>>(this) {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: BaseResponse<AdviceUserAddOrderBean>) {
                // The loading indicator is not dismissed here. It carries straight into payOrder,
                // which dismisses it on its own outcome.
                payOrder(response.data.order_sn)
            }

            override fun onServiceError(response: BaseResponse<AdviceUserAddOrderBean>) {
                dismissLoading()
                showToast(this@OneKeyOrderActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * 支付
     */
    private fun payOrder(orderSn: String) {
        showLoading()
        val params = HashMap<String, Any>()
        params["order_sn"] = orderSn
        // 2 asks the server for Alipay info and 1 for WeChat info, matching the radio buttons.
        params["mode"] = mPayMode
        ApiServerResponse.getInstence().payOrder(params, object : RetrofitObserver<BaseResponse<PayInfoBean>>(this@OneKeyOrderActivity) {
            override fun onSuccess(response: BaseResponse<PayInfoBean>) {
                dismissLoading()
                // The same mPayMode picks which SDK receives response.data.info. Alipay takes it
                // as a string, WeChat takes the object.
                if (mPayMode == 2) {
                    alipay(response.data.info.toString())
                } else if (mPayMode == 1) {
                    wxPay(response.data.info, this@OneKeyOrderActivity)
                }
            }

            override fun onServiceError(response: BaseResponse<PayInfoBean>) {
                showToast(this@OneKeyOrderActivity, response.msg)
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    private fun alipay(alipayInfo: String) {
        // payV2 blocks until the user finishes in the Alipay flow, so it runs on a new thread
        // rather than the UI thread. The result map comes back through RxBus as a PayEvent tagged
        // ONE_KEY.
        val runnable = Runnable {
            val alipay = PayTask(this@OneKeyOrderActivity)
            //调用支付接口，获取支付结果
            val result = alipay.payV2(alipayInfo, true)

            RxBus.get().post(PayEvent(result, PayEvent.PayEventType.ONE_KEY))
        }

        // Nothing here joins or cancels the thread; the activity learns the outcome only through
        // payFinish.
        val alipayThread = Thread(runnable)
        alipayThread.start()
    }

    // 微信支付返回的结果
    @Subscribe
    fun getWXPayResult(event: WXPayEvent) {
        // Only message 1 is handled, with a success toast and closing the screen. Any other value
        // leaves the screen open with no feedback.
        if (1 == event.message) {
            showToast(this@OneKeyOrderActivity, "支付成功")
            finish()
        }
    }

    @Subscribe
    fun payFinish(event: PayEvent) {
        // Events from other payment screens use other PayEventType values and are ignored here.
        if (event.eventType != PayEvent.PayEventType.ONE_KEY) {
            return
        }
        // "9000" opens OrderStatusActivity with the status, "8000" shows that the result is being
        // confirmed, and every other status shows a failure toast.
        if (TextUtils.equals(event.mResult["resultStatus"], "9000")) {
            startActivity(Intent(baseContext, OrderStatusActivity::class.java).putExtra("resultStatus", event.mResult["resultStatus"]))
        } else {
            // 判断resultStatus 为非"9000"则代表可能支付失败
            if (TextUtils.equals(event.mResult["resultStatus"], "8000")) {
                ToastUtils.showShort("支付结果确认中")
            } else {
                ToastUtils.showShort("支付失败")
            }
        }
        // The screen closes whatever the Alipay status was, including after a failure.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the address list without result data keeps the current address and skips
        // a new preview.
        if (data == null) {
            return
        }

        if (requestCode == Constants.RESULT_CODE_1) {
            // If "aid" is missing, addressId falls back to -1, and submitting for delivery will
            // then ask for an address again.
            addressId = data.getIntExtra("aid", -1)
            findViewById<TextView>(R.id.name).text = data.getStringExtra("name")
            findViewById<TextView>(R.id.phone).text = data.getStringExtra("phone")
            findViewById<TextView>(R.id.address).text = data.getStringExtra("address")
            findViewById<LinearLayout>(R.id.add_address_lay).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.address_lay).visibility = View.VISIBLE
            // The preview runs again with the new addressId, so freight and total follow it.
            orderPreview()
        }
    }
}
