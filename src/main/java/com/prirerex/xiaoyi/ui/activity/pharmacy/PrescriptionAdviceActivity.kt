/*
 * Shows the goods of a prescription-drug request and, depending on the type extra, either lets the
 * user submit a new request with remarks or shows an earlier record read-only. initView reads
 * doctor_id, type and id from the intent extras, sets up the top bar and attaches one of the two
 * adapters; initData then picks the matching panel and starts the matching load. For type 0 the
 * goods come from the order in Constants.ORDER_SN, and the right-hand button runs checkInfo and
 * then sendApply. For other types the record with id mIde is fetched, and its remarks, goods and
 * any refusal note are shown. baseList is the one list that both adapters and the submit step
 * read.
 */
package com.prirerex.xiaoyi.ui.activity.pharmacy

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.StringUtils
import com.prirerex.xiaoyi.Constants
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.OrderPrescriptionListBean
import com.prirerex.xiaoyi.bean.PrescriptionInfoBean
import com.prirerex.xiaoyi.event.PrescriptionAdviceEvent
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.ui.adapter.pharmacy.PrescriptionAdviceAdapter
import com.prirerex.xiaoyi.ui.adapter.pharmacy.VisitPrescriptionAdviceAdapter
import com.hwangjr.rxbus.RxBus

/**
 * 类描述:处方申请
 */
class PrescriptionAdviceActivity : BaseActivity() {
    //医生id
    private var mDoctorId = 0

    //0药房申请1开方记录
    private var mType = 0

    //开方记录id
    private var mIde = 0
    /**
     * Each load refills this same instance with clear and addAll, so the adapters built on it keep
     * pointing at current data, and sendApply builds its ids from it.
     */
    private var baseList = ArrayList<OrderPrescriptionListBean.ListBean>()
    /**
     * Both adapters are lazy, so they read mType on first access. initView sets mType from the
     * extras before the line that sets the recycler's adapter touches either; touching one earlier would lock it to type 0.
     * Both share baseList.
     */
    private val mAdapter: PrescriptionAdviceAdapter by lazy { PrescriptionAdviceAdapter(baseList,mType) }
    private val mVisitAdapter: VisitPrescriptionAdviceAdapter by lazy { VisitPrescriptionAdviceAdapter(baseList,mType) }
    /**
     * Needs initView to have run first, because mType decides both the visible panel and which
     * request is sent; each callback branch below closes the loading shown here.
     */
    override fun initData() {
        showLoading()
        if(mType==0){
            findViewById<LinearLayout>(R.id.commit_panel).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.visit_panel).visibility = View.GONE
            getOrderPrescriptionList()
        }else{
            findViewById<LinearLayout>(R.id.commit_panel).visibility = View.GONE
            findViewById<LinearLayout>(R.id.visit_panel).visibility = View.VISIBLE
            getPrescriptionInfo()
        }
    }

    /**
     * Fetches one past record by mIde and converts each goods entry into a ListBean, so the same
     * list type feeds both adapters.
     */
    private fun getPrescriptionInfo() {
        val map = HashMap<String, Any>()
        map["id"] = mIde
        ApiServerResponse.getInstence().getPrescriptionInfo(
                map,
                object : RetrofitObserver<BaseResponse<PrescriptionInfoBean>>(this) {
                    override fun onSuccess(response: BaseResponse<PrescriptionInfoBean>) {
                        dismissLoading()
                        findViewById<EditText>(R.id.content).setText(response.data.remarks)
                        // Only status 2 reveals the refusal label and message; for any other
                        // status they keep their layout visibility.
                        if (response.data.status ==2) {
                            findViewById<TextView>(R.id.refuse).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.refuse_content).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.refuse_content).text =
                                response.data.msg
                        }
                        // Only the fields set below are copied; every other ListBean field keeps
                        // its default value.
                        val list = ArrayList<OrderPrescriptionListBean.ListBean>()
                        for (info in response.data.goodslist) {
                            val item = OrderPrescriptionListBean.ListBean()
                            item.goods_id = info.goods_id
                            item.goods_name = info.goods_name
                            item.goods_num = info.goods_num
                            item.goods_price = info.goods_price
                            item.order_id = info.order_id
                            item.id = info.id
                            item.sku_name = info.sku_name
                            item.dose = info.dose
                            list.add(item)
                        }
                        // Both adapters get the refreshed list, but only the one attached to the
                        // recycler in initView is on screen.
                        baseList.clear()
                        baseList.addAll(list)
                        mAdapter.setList(baseList)
                        mVisitAdapter.setList(baseList)
                    }

                    override fun onServiceError(response: BaseResponse<PrescriptionInfoBean>) {
                        showToast(this@PrescriptionAdviceActivity, response.msg)
                        dismissLoading()
                    }

                    override fun onNetError(e: Throwable) {
                        dismissLoading()
                        ExceptionHandle.handleException(e)
                    }

                })
    }

    /**
     * Loads the goods of the current order, identified by Constants.ORDER_SN, that the new request
     * will cover.
     */
    private fun getOrderPrescriptionList() {
        val map = HashMap<String, Any>()
        map["order_sn"] = Constants.ORDER_SN
        ApiServerResponse.getInstence().getOrderPrescriptionList(
                map,
                object : RetrofitObserver<BaseResponse<OrderPrescriptionListBean>>(this) {
                    override fun onSuccess(response: BaseResponse<OrderPrescriptionListBean>) {
                        baseList.clear()
                        baseList.addAll(response.data.list)
                        mAdapter.setList(baseList)
                        mVisitAdapter.setList(baseList)
                        dismissLoading()
                    }

                    override fun onServiceError(response: BaseResponse<OrderPrescriptionListBean>) {
                        showToast(this@PrescriptionAdviceActivity, response.msg)
                        dismissLoading()
                    }

                    override fun onNetError(e: Throwable) {
                        dismissLoading()
                        ExceptionHandle.handleException(e)
                    }
                })
    }

    override fun layoutId(): Int = R.layout.activity_cf_zixun

    /**
     * When the intent has no extras, all three fields stay 0, so the screen acts as a new request
     * (type 0) with doctor id 0.
     */
    override fun initView() {
        val extras = intent.extras
        if (extras != null) {
            mDoctorId = extras.getInt("doctor_id")
            mType = extras.getInt("type")
            mIde = extras.getInt("id")
        }
        mTopBar.setTitle("处方药申请")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // Only type 0 gets the submit button. Any other type disables the remarks field instead,
        // so a viewed record cannot be edited.
        if(mType==0)
        mTopBar.addRightTextButton("申请", R.id.right).setOnClickListener {
            if (checkInfo()) {
                sendApply()
            }
        }
        else{
            findViewById<EditText>(R.id.content).isEnabled = false
        }
        findViewById<RecyclerView>(R.id.recycler).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            // This line is the first access to either lazy adapter, so the one chosen here is
            // built with the mType read above.
            adapter = if(mType==0) mAdapter else mVisitAdapter
        }

    }

    override fun start() {
    }


    /**
     * Sends the doctor id, the typed remarks, the order number and the ids of every item in
     * baseList in one request.
     */
    private fun sendApply() {
        showLoading()
        val map = HashMap<String, Any>()
        map["doctor_id"] = mDoctorId
        map["remarks"] = findViewById<EditText>(R.id.content).text.toString()
        map["order_sn"] = Constants.ORDER_SN

        // Joins the ids with commas and no trailing separator: ids 5, 8 and 13 give "5,8,13", one
        // id gives just that id, and an empty baseList leaves an empty string.
        var ids = ""
        baseList.withIndex().forEach {
            when (it.index) {
                0 -> ids = it.value.id.toString()
                else -> ids = ids + "," + it.value.id
            }
        }
        map["ids"] = ids
        ApiServerResponse.getInstence().addPrescription(
                map,
                object : RetrofitObserver<BaseResponse<Any>>(this) {
                    @SuppressLint("SetTextI18n")
                    override fun onSuccess(response: BaseResponse<Any>) {
                        // Posts PrescriptionAdviceEvent on RxBus so subscribers elsewhere can
                        // react to the new request, then shows the server message and closes this
                        // screen.
                        RxBus.get().post(PrescriptionAdviceEvent())
                        showToast(this@PrescriptionAdviceActivity, response.msg)
                        finish()
                        dismissLoading()
                    }

                    override fun onServiceError(response: BaseResponse<Any>) {
                        showToast(this@PrescriptionAdviceActivity, response.msg)
                        dismissLoading()
                    }

                    override fun onNetError(e: Throwable) {
                        dismissLoading()
                        ExceptionHandle.handleException(e)
                    }
                })
    }

    /**
     * Blocks submitting when the remarks are empty or only whitespace, showing a toast and
     * returning false; any other text returns true.
     */
    private fun checkInfo(): Boolean = when {
        StringUtils.isTrimEmpty(findViewById<EditText>(R.id.content).text.toString()) -> {
            showToast(this, "请详细描述用药需求避免驳回"); false
        }
        else -> true
    }
}
