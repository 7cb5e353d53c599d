/*
 * Runs the order-confirmation screen: it reads the SKU ids and buy options from the intent extras
 * and asks the server for an order preview. The preview fills the item list, the coupon dialog,
 * the freight, the address area and the total. The submit button checks the address and scans the
 * goods, then addOrder creates the order. Depending on isPrescription, it either offers
 * ServiceActivity or calls payOrder, which hands the pay info to Alipay or wxPay. Payment results
 * come back as RxBus events handled by the @Subscribe methods. A picked address comes back through
 * onActivityResult, which runs the preview again.
 */
package com.prirerex.xiaoyi.ui.activity.pharmacy

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.prirerex.xiaoyi.Constants
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.AddOrderBean
import com.prirerex.xiaoyi.bean.OrderPreviewBean
import com.prirerex.xiaoyi.bean.PayInfoBean
import com.prirerex.xiaoyi.event.PayEvent
import com.prirerex.xiaoyi.event.WXPayEvent
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.wxPay
import com.prirerex.xiaoyi.ui.activity.mine.AddressListActivity
import com.prirerex.xiaoyi.ui.activity.mine.ServiceActivity
import com.prirerex.xiaoyi.ui.adapter.pharmacy.PrivewAdapter
import com.prirerex.xiaoyi.ui.dialog.PriViewCouponDialog
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlinx.android.synthetic.main.activity_order.*

class OrderActivity : BaseActivity(), View.OnClickListener {
    private var skuIds: String? = null     //商品ID
    // Comes from the preview response. At 0 the order needs a delivery address, which add_address
    // and the submit check enforce. Any other value shows self_mentionAddress and skips the
    // address check.
    var selfMention: Int = 0
    private var userBuyNum: Int = 0
    // Stays 2 unless the "buys_type" extra overrides it. Only when it equals 1 does addOrder send
    // userBuyNum and type.
    private var buysType: Int = 2
    // Stays -1 only when the intent has no extras, because initView reads "type" with a default of
    // 0. For example, extras without "type" make it 0, and the preview then sends type=0.
    private var type: Int = -1
    // -1 means no address is chosen. Either the preview's addressInfo or the address-list result
    // sets it. When selfMention is 0, submit is blocked while it is -1.
    var addressId: Int = -1
    // At -1, addOrder leaves coupon_id out of the request. Only the coupon dialog's callback sets
    // it.
    var couponId: Int = -1
    // The submit scan sets this. addOrder's success handler reads it again to choose between the
    // advice dialog and payment.
    var isPrescription = false

    lateinit var mCouponDialog: PriViewCouponDialog
    // Defaults to 2, matching rb_0. payOrder sends it as "mode" and uses it to pick Alipay (2) or
    // wxPay (1).
    private var mPayMode = 2

    // Each successful preview with items replaces this list rather than appending to it. The
    // submit scan walks its goods.
    var baseList = ArrayList<OrderPreviewBean.ListBean>()
    var couponList = ArrayList<OrderPreviewBean.CouponListBean>()

    // Built lazily around the initial empty list. Later lists reach the adapter through setList.
    private val mAdapter: PrivewAdapter by lazy { PrivewAdapter(baseList) }

    override fun layoutId(): Int {
        return R.layout.activity_order
    }

    override fun initView() {
        //接收页面参数
        val bundle: Bundle? = intent.extras
        // Without extras, every field keeps its declared default.
        if (bundle != null) {
            skuIds = bundle.getString("sku_ids")
            type = bundle.getInt("type", 0)
            userBuyNum = bundle.getInt("userBuyNum", 0)
            buysType = bundle.getInt("buys_type", 2)
        }
        mTopBar.setTitle("订单提交")
        mTopBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = mAdapter

        add_address.setOnClickListener(this)
        address_lay.setOnClickListener(this)
        btn.setOnClickListener(this)
        lin1.setOnClickListener(this)
        // Maps the radio buttons to pay modes: rb_0 gives 2 (Alipay in payOrder) and rb_1 gives 1
        // (wxPay).
        tab_layout.setOnCheckedChangeListener { group, checkedId->
            when (checkedId) {
                R.id.rb_0 ->  mPayMode = 2
                R.id.rb_1 ->  mPayMode = 1
            }
        }

    }

    // Loads the first preview as soon as the screen starts.
    override fun start() {
        initData()
    }

    override fun onClick(v: View) {
        val bundle = Bundle()
        when (v.id) {
            R.id.add_address -> {
                // Opens the address picker only when a delivery address applies, passing
                // chooseAddress 1. address_lay passes 2. Both use RESULT_CODE_1, so
                // onActivityResult handles both the same way.
                if (selfMention==0){
                    bundle.putInt("chooseAddress", 1)
                    startActivityForResult(Intent(this.baseContext, AddressListActivity::class.java).putExtras(bundle), Constants.RESULT_CODE_1)
                }else{
                    ToastUtils.showShort("检查项目不能选择地址")
                }

            }
            R.id.address_lay -> {
                bundle.putInt("chooseAddress", 2)
                startActivityForResult(Intent(this.baseContext, AddressListActivity::class.java).putExtras(bundle), Constants.RESULT_CODE_1)
            }
            R.id.btn -> {
                // Delivery orders cannot be submitted without an address. Self-mention orders skip
                // this check.
                if (selfMention==0&&addressId==-1) {
                    ToastUtils.showShort("请设置收获地址")
                    return
                }
                // The break leaves only the inner loop, so later groups are still scanned. The
                // result is the same either way, because the flag is only ever set to true.
                for (baseBean: OrderPreviewBean.ListBean in baseList){
                    for (goodsBean: OrderPreviewBean.ListBean.GoodsBean in baseBean.goods){
                        if(goodsBean.goods_attr == "1"||goodsBean.goods_attr == "2"){
                            isPrescription = true
                            break
                        }
                    }
                }
                // With those goods and LOGIN_TYPE 1, a dialog stops the submit and no order is
                // created.
                if (isPrescription && Constants.LOGIN_TYPE ==1){
                    QMUIDialog.MessageDialogBuilder(this)
                        .setMessage("处方药和保健品需登录小医在诊用户端进行购买")
                        .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                            dialog.dismiss()
                        }.create(R.style.QMUI_Dialog).show()
                    return
                }


                addOrder()
            }
            R.id.lin1 -> {
                // mCouponDialog is only assigned when the preview returns coupons, which is also
                // when couponList becomes non-empty. This check keeps the lateinit dialog from
                // being read before that.
                if (couponList.size >= 1){
                    mCouponDialog.show()
                }

            }


        }


    }

    override fun initData() {
        orderPreview()
    }

    // Optional parameters are left out while they hold their sentinel values. For example, after
    // the user picks address 7, the next call includes address_id=7, and with userBuyNum 0 it
    // omits userBuyNum.
    private fun orderPreview() {
        showLoading()

        val map = HashMap<String, Any>()
        map["sku_ids"] = skuIds!!
        if (userBuyNum > 0) map["userBuyNum"] = userBuyNum
        map["buys_type"] = buysType
        if (type != -1) map["type"] = type
        if (addressId != -1) map["address_id"] = addressId


        ApiServerResponse.getInstence().OrderPreview(map, object : RetrofitObserver<BaseResponse<OrderPreviewBean>>(this) {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(baseBean: BaseResponse<OrderPreviewBean>) {
                dismissLoading()
                // An empty or null list leaves the previous items on screen.
                if (!baseBean.data.list.isNullOrEmpty()) {
                    baseList = baseBean.data.list as ArrayList<OrderPreviewBean.ListBean>
                    mAdapter.setList(baseList)
                }
                // Each preview that returns coupons builds a fresh dialog. Its callback stores the
                // chosen id, keeping the old couponId when the id is null, and shows msg in
                // order_youhui_price.
                if (!baseBean.data.couponList.isNullOrEmpty()) {
                    mCouponDialog= PriViewCouponDialog(this@OrderActivity)
                    couponList = baseBean.data.couponList as ArrayList<OrderPreviewBean.CouponListBean>
                    mCouponDialog.setData(couponList)
                    mCouponDialog.setClick(object : PriViewCouponDialog.PriViewCouponClick{
                        override fun click(id: Int?, msg: String?) {
                            if (id != null) {
                                couponId = id
                            }
                            findViewById<TextView>(R.id.order_youhui_price).setText(msg)
                        }

                    })
                }else{
                    // With no coupons, the coupon row is hidden, so lin1 cannot be tapped.
                    findViewById<LinearLayout>(R.id.lin1).visibility = View.GONE
                }
                findViewById<TextView>(R.id.order_yunfei_price).text ="￥"+baseBean.data.freight

                // This must be updated before the address branch below, and the click handlers
                // read it later.
                selfMention = baseBean.data.self_mention

                if (selfMention==0){
                    // An address from the server fills the card and sets addressId. Otherwise the
                    // add-address prompt is shown.
                    if (baseBean.data.addressInfo !=null){
                        findViewById<RelativeLayout>(R.id.address_lay).visibility=View.VISIBLE
                        addressId = baseBean.data.addressInfo.id
                        findViewById<TextView>(R.id.name).text = baseBean.data.addressInfo.name
                        findViewById<TextView>(R.id.phone).text = baseBean.data.addressInfo.phone
                        findViewById<TextView>(R.id.address).text = baseBean.data.addressInfo.province+baseBean.data.addressInfo.city+baseBean.data.addressInfo.area+baseBean.data.addressInfo.address
                    }else{
                        findViewById<LinearLayout>(R.id.add_address_lay).visibility=View.VISIBLE
                    }
                }else{
                    findViewById<RelativeLayout>(R.id.address_lay).visibility=View.VISIBLE
                    findViewById<TextView>(R.id.name).text = baseBean.data.self_mentionAddress.username
                    findViewById<TextView>(R.id.phone).text = baseBean.data.self_mentionAddress.mobile
                    findViewById<TextView>(R.id.address).text = baseBean.data.self_mentionAddress.address
                }
                findViewById<TextView>(R.id.order_all_price).text ="￥"+baseBean.data.all_price
            }

            override fun onServiceError(errorResponse: BaseResponse<OrderPreviewBean>) {
                ToastUtils.showShort(errorResponse.msg)
                dismissLoading()
                showToast(this@OrderActivity, errorResponse.msg)
            }

            override fun onNetError(e: Throwable) {
                LogUtils.e(e.message)
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    // Creates the order from the current screen state. address_id is always sent, even as -1 for
    // self-mention orders. For example, with buysType 1, userBuyNum 3 and type 0, the map also
    // carries userBuyNum=3 and type=0.
    private fun addOrder() {
        showLoading()
        val map = HashMap<String, Any>()
        map["address_id"] = addressId
        map["sku_ids"] = skuIds!!
        map["buys_type"] = buysType
        map["remarks"] = remark_ev.text.toString()
        if (-1 !=couponId){
            map["coupon_id"] = couponId
        }
        if (buysType ==1) {
           map["userBuyNum"] = userBuyNum
            map["type"] = type
        }
        ApiServerResponse.getInstence().addOrder(map, object : RetrofitObserver<BaseResponse<AddOrderBean>>(this) {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(baseBean: BaseResponse<AddOrderBean>) {
                if (isPrescription){
                    QMUIDialog.MessageDialogBuilder(this@OrderActivity)
                        .setTitle("您所购药品中包含处方药或者保健品,请联系您的医师或线上医师")
                        .addAction("取消") { dialog, _ ->
                            dialog.dismiss()
                            finish()
                        }.addAction(0,"线上医师", QMUIDialogAction.ACTION_PROP_NEGATIVE){dialog, index ->
                            Constants.ORDER_SN = baseBean.data.order_sn
                            startActivity(Intent(this@OrderActivity, ServiceActivity::class.java).putExtra("hasGoods", true))
                            dialog.dismiss()
                            finish()
                        }.create(R.style.QMUI_Dialog).show()
                }else{
                    // Goes straight to payment with the new order number, using the pay mode
                    // picked on the radio group.
                    payOrder(baseBean.data.order_sn)
                }
            }

            override fun onServiceError(errorResponse: BaseResponse<AddOrderBean>) {
                dismissLoading()
                showToast(this@OrderActivity, errorResponse.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }


    // Asks the server for pay info for the order in the chosen mode, then hands it to the matching
    // payment path.
    fun payOrder(orderSn: String) {
        showLoading()
        val map = java.util.HashMap<String, Any>()
        map["order_sn"] = orderSn
        map["mode"] = mPayMode

        ApiServerResponse.getInstence().payOrder(map, object : RetrofitObserver<BaseResponse<PayInfoBean>>(this) {
            override fun onSuccess(baseBean: BaseResponse<PayInfoBean>) {
                dismissLoading()
                if (mPayMode ==2){
                    // Alipay takes the info as a string, while wxPay receives the raw info object.
                    alipay(baseBean.data.info.toString())
                }else if (mPayMode ==1){
                    wxPay(baseBean.data.info,this@OrderActivity)
                }


            }

            override fun onServiceError(errorResponse: BaseResponse<PayInfoBean>) {
                showToast(this@OrderActivity, errorResponse.msg)
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    // payV2 waits for the payment to finish, so it runs on a new thread. The result is posted on
    // RxBus as an ORDER PayEvent, which payFinish receives.
    private fun alipay(alipayInfo: String) {
        val thread = Thread(Runnable {
            val result =  PayTask(this@OrderActivity).payV2(alipayInfo, true)
            RxBus.get().post(PayEvent(result, PayEvent.PayEventType.ORDER))
        })
        thread.start()
    }

    // Only message 1 is handled: it shows a toast and closes the screen. Any other value leaves
    // the screen open.
    @Subscribe
    fun getWXPayResult(event: WXPayEvent){
        if (1 ==event.message){
            showToast(this,"支付成功")
            finish()
        }
    }

    // Ignores events of other types. Every ORDER result closes this screen; only "9000" opens
    // OrderStatusActivity first, and "8000" and all other statuses just show a toast.
    @Subscribe
    fun payFinish(event: PayEvent) {
        if (PayEvent.PayEventType.ORDER != event.eventType)
            return
        val resultStatus = event.mResult["resultStatus"]
        if (TextUtils.equals(resultStatus, "9000")) {
            startActivity(Intent(baseContext, OrderStatusActivity::class.java).putExtra("resultStatus", event.mResult["resultStatus"]))

        } else if (TextUtils.equals(resultStatus, "8000")) {
            ToastUtils.showShort("支付结果确认中")
        } else {
            ToastUtils.showShort("支付失败")
        }
        finish()
    }

    // resultCode is not checked, so any returned data for RESULT_CODE_1 is applied. A missing
    // "aid" sets addressId back to -1. The preview then runs again with the new address.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (data != null) {
            val id = data.getIntExtra("aid", -1)

            when (requestCode) {
                Constants.RESULT_CODE_1 -> {
                    addressId = id
                    findViewById<TextView>(R.id.name).text = data.getStringExtra("name")
                    findViewById<TextView>(R.id.phone).text = data.getStringExtra("phone")
                    findViewById<TextView>(R.id.address).text = data.getStringExtra("address")

                    findViewById<LinearLayout>(R.id.add_address_lay).visibility=View.GONE
                    findViewById<RelativeLayout>(R.id.address_lay).visibility=View.VISIBLE
                    initData()
                }
            }
        }
    }

}
