/*
 * Shows the details of one order. It reads an order id from the launching intent, asks the server
 * for that order and fills the screen from the reply. initView sets orderId and connects the goods
 * list to the adapter. start calls initData, which shows a loading indicator and sends the
 * request. The success, service-error and network-error callbacks each dismiss the indicator, and
 * on success the order status decides which courier and time rows are made visible.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.OrderEntity
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.ui.adapter.OrderInfoAdapter
import com.zj.singclick.SingleClick
import kotlinx.android.synthetic.main.activity_my_order_details.*

class MyOrderDetailsActivity : BaseActivity(), View.OnClickListener {
    // Goods lines of the order; the list starts empty and is replaced, not appended to, when the
    // reply arrives.
    private var baseList : ArrayList<OrderEntity.InfoBean.OrderGoodsBean> = ArrayList()
    private val myAdapter : OrderInfoAdapter by lazy {
        OrderInfoAdapter(baseList)
    }

    // Stays 0 when the intent has no extras, and Bundle.getInt also returns 0 when the "order_id"
    // key is missing, so the request then asks for order 0.
    private var orderId = 0
    private var isResume: Boolean = false

    override fun initView() {
        val bundle = intent.extras
        if (bundle != null) {
            orderId = bundle.getInt("order_id")
        }
        mTopBar.setTitle("订单详情")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        val rv_order_info: RecyclerView = findViewById(R.id.recycler)
        rv_order_info.setHasFixedSize(true)
        // With nested scrolling off, the list does not scroll by itself inside its scrolling
        // parent.
        rv_order_info.isNestedScrollingEnabled = false
        rv_order_info.setLayoutManager(LinearLayoutManager(rv_order_info.getContext()))
        rv_order_info.adapter = myAdapter
    }

    override fun start() {
        initData()
    }

    override fun initData() {
        showLoading()
        val map =
            HashMap<String, Any>()
        // This is the only request parameter and it uses the value read in initView, so initView
        // must run before this request is built.
        map["order_id"] = orderId
        ApiServerResponse.getInstence().getOrderInfo(map,
            object : RetrofitObserver<BaseResponse<OrderEntity>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(t: BaseResponse<OrderEntity>) {
                    dismissLoading()

                    // The reply list is cast to ArrayList, and the adapter then gets this new list
                    // object rather than the one it was built with.
                    baseList = t.data.info.order_goods as ArrayList<OrderEntity.InfoBean.OrderGoodsBean>

                    myAdapter.setList(baseList)

                    // 订单金额
                    order_all_price.text = "￥ ${t.data.info.order_price}"
                    // 实付款
                    order_price.text = "￥ ${t.data.info.pay_price}"
                    // 供货商
                    busName.text = t.data.info.shop.nickname

                    // Any mode other than 1 or 2 leaves the payment type text empty.
                    order_pay_type.text = when (t.data.info.mode) {
                        1 -> "微信支付"
                        2 -> "支付宝支付"
                        else -> ""
                    }


                    // 收件人信息
                    per_name.text = "收货人姓名:${t.data.info.address.name}"
                    per_phone.text = t.data.info.address.phone
                    address.text = "${t.data.info.address.province}${t.data.info.address.city}${t.data.info.address.area}${t.data.info.address.address}"

                    // 订单编号
                    order_num.text = t.data.info.order_sn
                    // 下单时间
                    place_the_order_of_time_tv.text = t.data.info.createtime


                    // 订单状态
                    when(t.data.info.status){
                        "3" -> {
                            // 已发货
                            lin2.visibility = View.VISIBLE
                            // These rows are only made visible in this block, so for status values
                            // other than 2, 3 and 5 none of them is changed here.
                            order_courier_number.text = t.data.info.logistic_num
                            lin4.visibility = View.VISIBLE
                            pay_time.text = t.data.info.paytime
                            lin5.visibility = View.VISIBLE
                            send_time.text = t.data.info.sendtime
                        }


                        "5" -> {
                            // 已完成 已收货
                            lin2.visibility = View.VISIBLE
                            order_courier_number.text = t.data.info.logistic_num
                            lin4.visibility = View.VISIBLE
                            pay_time.text = t.data.info.paytime
                            lin5.visibility = View.VISIBLE
                            send_time.text = t.data.info.sendtime
                            lin6.visibility = View.VISIBLE
                            harvest_time.text = t.data.info.receipttime
                        }

                        "2" -> { // 已支付待发货

                            // For status 2 the courier row is shown only when a logistics number
                            // is present; TextUtils.isEmpty treats null and "" alike.
                            if (!TextUtils.isEmpty(t.data.info.logistic_num)){
                                lin2.visibility = View.VISIBLE
                                order_courier_number.text = t.data.info.logistic_num

                            }
                        }


                    }

                }

                // When the server reports an error, only the loading indicator is dismissed and
                // the screen keeps its earlier contents.
                override fun onServiceError(t: BaseResponse<OrderEntity>) {
                    dismissLoading()
                }

                // Network failures are passed to ExceptionHandle after the indicator is dismissed.
                override fun onNetError(tr: Throwable) {
                    dismissLoading()
                    ExceptionHandle.handleException(tr)
                }
            })
    }


    @SingleClick
    override fun onClick(v: View?) {
        when (v!!.id) {
            else -> {
            }
        }
    }

    protected override fun onResume() {
        super.onResume()
        // The flag is cleared before start() so that one setting causes only one reload, which
        // reruns initData and the request.
        if (isResume) {
            isResume = false
            start()
        }
    }


    // The layout that the synthetic view references such as mTopBar and order_num come from.
    override fun layoutId(): Int {
        return R.layout.activity_my_order_details
    }
}
