/*
 * Shows a paged list of orders for the status passed in at creation, optionally narrowed by goods
 * name, and turns each row's two buttons into actions that depend on the order's status. Every
 * fetch goes through loadData, which builds its params from type, CURRENT_PAGE and mGoodsName. On
 * page 1 its callback replaces baseList, later pages are appended, and last_page is kept for the
 * load-more check. Paying, cancelling and confirming receipt each call the server and then reLoad
 * from page 1. Payment results come back over RxBus to the two @Subscribe methods, which also
 * reload. loadsir is lateinit and only set in initView, so the load callbacks rely on initView
 * having run first.
 */
package com.prirerex.xiaoyi.ui.fragment.mine

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseFragment
import com.prirerex.xiaoyi.bean.OrderListBean
import com.prirerex.xiaoyi.bean.PayInfoBean
import com.prirerex.xiaoyi.event.PayEvent
import com.prirerex.xiaoyi.event.WXPayEvent
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.net.loadCallBack.LoadingCallback
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.activity.H5UrlActivity
import com.prirerex.xiaoyi.ui.activity.mine.MyOrderDetailsActivity
import com.prirerex.xiaoyi.ui.activity.mine.MyOrderEvaluateActivity
import com.prirerex.xiaoyi.ui.adapter.mine.OrderAdapter
import com.prirerex.xiaoyi.ui.dialog.PayTypeDialog
import com.prirerex.xiaoyi.wxPay
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.kingja.loadsir.core.LoadService
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlinx.android.synthetic.main.common_list_top10.*

class OrderFragment : BaseFragment() {


    // State view wrapped around refreshLayout that switches between loading, success, empty and
    // error; its retry callback calls lazyLoad, so tapping the error or empty view restarts at
    // page 1.
    private lateinit var loadsir: LoadService<Any>

    // Order status filter read from the arguments; loadData sends it only when above 0, so the
    // default -1 or a 0 lists orders of every status.
    private var type = -1

    // last_page from the latest successful response; while it is still 0, load-more on page 1
    // fails 1 < 0 and shows no more data.
    private var lastPage = 0

    // Goods name filter; an empty string leaves goods_name out of the request.
    private var mGoodsName = ""

    private var dialog: PayTypeDialog? = null

    // Backing list for the adapter; the click handlers index it by adapter position, so it has to
    // match what the adapter shows, which the setList call after each load keeps true.
    private var baseList: ArrayList<OrderListBean.DataBean> = arrayListOf()

    companion object {
        // Stores type in the arguments under "type", where initView reads it back.
        fun setInstance(type: Int): OrderFragment {
            val orderFragment = OrderFragment()
            val bundle = Bundle().apply {
                putInt("type", type)
            }
            orderFragment.arguments = bundle
            return orderFragment
        }
    }


    // Lazy, so it is built on first access; it is null if no activity is attached at that moment,
    // and lazy keeps that first result.
    private val mAdapter: OrderAdapter? by lazy {
        activity?.let {
            OrderAdapter(baseList)
        }
    }

    override fun getLayoutId(): Int = R.layout.common_list_top10

    // Goes back to page 1 and clears the no-more-data flag before fetching, so a new search
    // replaces the list instead of appending to it.
    fun setGoodsName(name: String) {
        mGoodsName = name
        refreshLayout?.setNoMoreData(false)
        CURRENT_PAGE = 1
        loadData()
    }

    override fun lazyLoad() {
        reLoad()
    }

    // Clearing the no-more-data flag undoes an earlier finishLoadMoreWithNoMoreData, so load-more
    // works again after the reset to page 1.
    private fun reLoad() {
        refreshLayout?.setNoMoreData(false)
        CURRENT_PAGE = 1
        loadData()
    }

    override fun initView() {
        // The !! throws if the fragment was created without arguments, so instances are expected
        // to come from setInstance.
        type = arguments!!.getInt("type")
        loadsir = LoadServiceInit(refreshLayout) {
            lazyLoad()
        }
        loadsir.showCallback(LoadingCallback::class.java)
        refreshLayout.setOnRefreshListener {
            refreshLayout?.setNoMoreData(false)
            CURRENT_PAGE = 1
            loadData()

        }
        // Example: with lastPage 3 and CURRENT_PAGE 2, the page moves to 3 and is fetched; the
        // next pull at 3 finds 3 < 3 false and stops with no more data.
        refreshLayout.setOnLoadMoreListener {
            if (CURRENT_PAGE < lastPage) {
                CURRENT_PAGE += 1
                loadData()
            } else {
                refreshLayout?.finishLoadMoreWithNoMoreData()//完成并且显示为没有更多
            }
        }
        recycler.apply {//优化recyclerView
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        // Opens the detail screen for the tapped row, passing the order id under "order_id".
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle().apply {
                putInt("order_id", baseList[position].id)
            }
            startActivity(
                Intent(context, MyOrderDetailsActivity::class.java).putExtras(bundle)
            )
        }

        // Registers the two child buttons by ids from another module's R class; only clicks on
        // these ids reach the child listener below.
        mAdapter?.addChildClickViewIds(com.prirerex.user.R.id.btn1, com.prirerex.user.R.id.btn2)
        // btn1: status 1 pays, 3 confirms receipt, 4 and 5 open the evaluation screen. btn2:
        // status 1 cancels, 2 opens details, 3 opens a tracking page, and 4 and 5 do nothing. Any
        // other status does nothing on either button.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                com.prirerex.user.R.id.btn1 -> {
                    when (baseList[position].status) {
                        "1" -> {
                            showOrderGoPayDialog(baseList[position].order_sn)
                        }
                        "3" -> {
                            showOrderConfirmReceiptDialog(baseList[position].id)
                        }
                        "4" -> {
                            // The evaluation bundle holds only the first goods entry of the order,
                            // along with the order id under "id".
                            val bundle = Bundle().apply {
                                putString("img", baseList[position].order_goods[0].images)
                                putString("goodsName", baseList[position].order_goods[0].goods_name)
                                putInt("id", baseList[position].id)
                                putInt("sku_id", baseList[position].order_goods[0].sku_id)
                                putInt("goodsId", baseList[position].order_goods[0].goods_id)
                            }
                            LogUtils.e(bundle.toString())
                            MyOrderEvaluateActivity.startMyOrderEvaluateActivity(
                                context,
                                bundle
                            )
                        }
                        "5" -> {
                            val bundle = Bundle().apply {
                                putString("img", baseList[position].order_goods[0].images)
                                putString("goodsName", baseList[position].order_goods[0].goods_name)
                                putInt("id", baseList[position].id)
                                putInt("goodsId", baseList[position].order_goods[0].goods_id)
                                putInt("sku_id", baseList[position].order_goods[0].sku_id)
                            }
                            LogUtils.e(bundle.toString())
                            MyOrderEvaluateActivity.startMyOrderEvaluateActivity(
                                context,
                                bundle
                            )
                        }
                    }
                }
                com.prirerex.user.R.id.btn2 -> {
                    when (baseList[position].status) {
                        "1" -> {
                            showOrderCancelDialog(baseList[position].order_sn)
                        }
                        "2" -> {

                            val bundle = Bundle().apply {
                                putInt("order_id", baseList[position].id)
                            }
                            startActivity(
                                Intent(context, MyOrderDetailsActivity::class.java).putExtras(
                                    bundle
                                )
                            )
                        }
                        "3" -> {
                            // Opens the web screen with the order's logistic_num put into the
                            // query string of the tracking URL, with type -1 and a title.
                            startActivity(
                                Intent(context, H5UrlActivity::class.java)
                                    .putExtra("type", -1)
                                    .putExtra(
                                        "url",
                                        "https://m.kuaidi100.com/result.jsp?nu=${baseList[position].logistic_num}"
                                    )
                                    .putExtra(
                                        "title", "查看物流"
                                    )
                            )
                        }
                        "4" -> {

                        }
                        "5" -> {

                        }
                    }
                }
            }
        }

    }

    // The order number is captured by the listener, and the type chosen in the dialog is passed
    // unchanged as the pay mode.
    private fun showOrderGoPayDialog(order_sn: String) {
        dialog = PayTypeDialog(requireContext())
        dialog!!.setPayTypeDialogClick(object : PayTypeDialog.PayTypeDialogClick {
            override fun click(type: Int) {
                // 1微信 2支付宝
                payOrder(order_sn, type)
            }
        })
        dialog!!.show()
    }

    private fun showOrderCancelDialog(order_sn: String) {
        // Only the "是" action cancels, and it does so after dismissing; "否" just closes the
        // dialog.
        QMUIDialog.MessageDialogBuilder(context)
            .setTitle("是否确认取消订单？")
            .addAction("否") { dialog, _ -> dialog.dismiss() }
            .addAction(0, "是", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                dialog.dismiss()
                cancelOrder(order_sn)
            }
            .create(R.style.QMUI_Dialog)
            .show()
    }

    private fun showOrderConfirmReceiptDialog(orderId: Int) {
        // Same two-button pattern as the cancel dialog; confirming calls completeOrder with the
        // row's id.
        QMUIDialog.MessageDialogBuilder(context)
            .setTitle("确定收货")
            .addAction("否") { dialog, _ -> dialog.dismiss() }
            .addAction(0, "是", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                dialog.dismiss()
                completeOrder(orderId);
            }
            .create(R.style.QMUI_Dialog)
            .show()
    }

    private fun loadData() {
        // Example: type 2, page 3 and an empty name send {status=2, page=3}; type -1 with the name
        // "abc" sends {page=3, goods_name=abc}.
        val params = hashMapOf<String, Any>()
        if (type > 0) {
            params["status"] = type
        }
        params["page"] = CURRENT_PAGE
        if (!TextUtils.isEmpty(mGoodsName)) {
            params["goods_name"] = mGoodsName
        }
        ApiServerResponse.getInstence().getOrderList(
            params,
            object : RetrofitObserver<BaseResponse<OrderListBean>>(this) {
                override fun onSuccess(response: BaseResponse<OrderListBean>) {
                    // Both the refresh and the load-more spinner are finished, whichever of them
                    // started this request.
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    loadsir.showSuccess()
                    if (mAdapter != null) {
                        // An empty first page shows the empty view and returns early, leaving
                        // baseList and lastPage as they were.
                        if (response.data.data.isNullOrEmpty() && CURRENT_PAGE == 1) {
                            loadsir.showCallback(EmptyCallback::class.java)
                            return
                        }
                        if (!response.data.data.isNullOrEmpty() || CURRENT_PAGE > 1) {
                            // Page 1 swaps in the response's list as the new baseList; later pages
                            // are appended to the current one before the adapter is given the
                            // list.
                            if (CURRENT_PAGE == 1) {
                                baseList.clear()
                                baseList = response.data.data as ArrayList<OrderListBean.DataBean>
                            } else {
                                baseList.addAll(response.data.data)
                            }
                            mAdapter?.setList(baseList)
                            lastPage = response.data.last_page
                        }
                    }
                }

                // A failure ends the spinners; a later page steps back so the next pull asks for it
                // again, and a first page gives way to the error view, whose tap reloads.
                override fun onServiceError(response: BaseResponse<OrderListBean>) {
                    showToast(this@OrderFragment, response.msg)
                    dismissLoading()
                    dismissRefresh(refreshLayout)
                    if (CURRENT_PAGE > 1) CURRENT_PAGE -= 1 else loadsir.showCallback(ErrorCallback::class.java)
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading()
                    ExceptionHandle.handleException(e)
                    dismissRefresh(refreshLayout)
                    if (CURRENT_PAGE > 1) CURRENT_PAGE -= 1 else loadsir.showCallback(ErrorCallback::class.java)
                }
            })
    }

    // Asks the server for payment info for the order, then hands that info to the SDK that matches
    // the mode. Mode 2 goes to alipay and mode 1 to wxPay; any other mode only dismisses the
    // loading view.
    private fun payOrder(order_sn: String, type: Int) {
        showLoading()
        val params = hashMapOf<String, Any>()
        params["order_sn"] = order_sn
        params["mode"] = type
        ApiServerResponse.getInstence().payOrder(
            params, object : RetrofitObserver<BaseResponse<PayInfoBean>>(this) {
                override fun onSuccess(response: BaseResponse<PayInfoBean>) {
                    dismissLoading()
                    // For PayTask the info is converted to a string; for wxPay it is passed
                    // through as is, along with a context.
                    if (type == 2) {//支付宝支付
                        alipay(response.data.info.toString())
                    } else if (type == 1) { //微信支付
                        wxPay(response.data.info, requireContext())
                    }
                }

                override fun onServiceError(response: BaseResponse<PayInfoBean>) {
                    showToast(this@OrderFragment, response.msg)
                    dismissLoading()
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading()
                    ExceptionHandle.handleException(e)
                }
            })
    }

    /**
     * 支付宝支付
     */
    internal fun alipay(orderInfo: String) {
        // payV2 blocks until the payment ends, which is why it runs on a new thread; the result
        // map is posted on RxBus tagged ORDER_LIST so that payFinish handles it.
        val payRunnable = Runnable {
            val alipay = PayTask(activity)// 构造PayTask 对象// 调用支付接口，获取支付结果
            val result = alipay.payV2(orderInfo, true)
            RxBus.get().post(PayEvent(result, PayEvent.PayEventType.ORDER_LIST))
        }
        Thread(payRunnable).start() //启动
    }

    @Subscribe
    fun getWXPayResult(event: WXPayEvent) {
        // Only a message of 1 counts as success and triggers a toast and a reload from page 1; any
        // other value is ignored.
        if (1 == event.message) {
            showToast(this@OrderFragment, "支付成功")
            reLoad()
        }
    }

    @Subscribe
    fun payFinish(event: PayEvent) {
        // Only events tagged ORDER_LIST are handled here, so results posted by other screens with
        // other types do not reload this list.
        when (event.eventType) {
            PayEvent.PayEventType.ORDER_LIST -> {
                // mResult is the map returned by payV2; a missing key gives null, which falls
                // through to the failure toast.
                val resultStatus = event.mResult["resultStatus"]
                // resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.showShort("支付成功")
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtils.showShort("支付结果确认中")
                } else {
                    ToastUtils.showShort("支付失败")
                }
                // The reload runs for success, pending and failure alike, so the row shows
                // whatever status the server now has.
                reLoad()
            }
            else -> {
            }
        }
    }

    // A loading view covers the request; success toasts the server message and reloads from page
    // 1, while either failure only toasts or logs and leaves the list as it is.
    private fun cancelOrder(order_sn: String) {
        showLoading()
        val params = hashMapOf<String, Any>()
        params["order_sn"] = order_sn
        ApiServerResponse.getInstence().cancelOrder(
            params, object : RetrofitObserver<BaseResponse<Any>>(this) {
                override fun onSuccess(response: BaseResponse<Any>) {
                    ToastUtils.showShort(response.msg)
                    dismissLoading()
                    reLoad()
                }

                override fun onServiceError(response: BaseResponse<Any>) {
                    showToast(this@OrderFragment, response.msg)
                    dismissLoading()
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading()
                    ExceptionHandle.handleException(e)
                }
            })
    }

    // No loading view here; success reloads from page 1 without a toast, and failures only show or
    // handle the error.
    private fun completeOrder(order_id: Int) {
        val params = hashMapOf<String, Any>()
        params["order_id"] = order_id
        LogUtils.e(params.toString())
        ApiServerResponse.getInstence().completeOrder(
            params, object : RetrofitObserver<BaseResponse<Any>>(this) {
                override fun onSuccess(response: BaseResponse<Any>) {
                    reLoad()
                }

                override fun onServiceError(response: BaseResponse<Any>) {
                    showToast(this@OrderFragment, response.msg)
                }

                override fun onNetError(e: Throwable) {
                    ExceptionHandle.handleException(e)
                }
            })
    }


    // Every resume reloads from page 1, so after returning from details or an evaluation the list
    // shows the latest status without appending a loaded page again; with the first lazyLoad this
    // can request page 1 twice.
    override fun onResume() {
        super.onResume()
        reLoad()
    }
}
