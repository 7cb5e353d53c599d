/*
 * Shows the lab report for one order. It reads the order id from the launching intent, requests
 * that order's report, and fills a diagnosis text and an image grid from the reply. A LoadSir
 * service wraps the top layout and switches between the content, empty and error pages. The lambda
 * handed to it calls initData, which repeats the same request with the same orderId.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.widget.TextView
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.OrderCheckEntity
import com.prirerex.xiaoyi.ext.LoadServiceInit
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.widget.NineGridView
import com.kingja.loadsir.core.LoadService
import kotlinx.android.synthetic.main.activity_my_check_report_details.*

// 我的化验单
class MyCheckReportActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_my_check_report_details
    }

    private lateinit var loadsir: LoadService<*>
    private var orderId: Int = 0
    override fun initView() {
        intent.extras?.run {
            // Bundle.getInt returns 0 when the key is absent, so a missing id leaves orderId at 0,
            // and that 0 is still sent.
            orderId = getInt("order_id")
        }
        mTopBar.setTitle("报告单")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        loadsir = LoadServiceInit(top_lay) { initData() }
    }

    override fun start() {
        initData()
    }

    override fun initData() {
        val parmas = HashMap<String, Any>()
        parmas["order_id"] = orderId
        ApiServerResponse.getInstence().orderCheckingUser(parmas,
            object : RetrofitObserver<BaseResponse<OrderCheckEntity>>(this) {
                // The content page is shown before the reply is checked, so the empty page below
                // can replace it. The diagnosis text is set even when it is null or empty.
                override fun onSuccess(response: BaseResponse<OrderCheckEntity>) {
                    loadsir.showSuccess()
                    val result_tv = findViewById<TextView>(R.id.result_tv)
                    result_tv.text = response.data.diagnosis
                    // The empty page is shown only when there is neither an image nor a diagnosis.
                    if(response.data.material!=null && response.data.material?.size!!>0) {
                        val urlList = response.data.material
                        val nine_grid = findViewById<NineGridView>(R.id.nine_grid)
                        nine_grid.setUrlList(urlList!!)
                    }else if (response.data.diagnosis.isNullOrEmpty()){
                        loadsir.showCallback(EmptyCallback::class.java)
                        return
                    }
                }

                // Server-side failures show the returned message and then the error page. Network
                // failures below show the error page and pass the throwable to ExceptionHandle.
                override fun onServiceError(response: BaseResponse<OrderCheckEntity>) {
                    showToast(this@MyCheckReportActivity, response.msg)
                    dismissLoading()
                    loadsir.showCallback(ErrorCallback::class.java)
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading()
                    loadsir.showCallback(ErrorCallback::class.java)
                    ExceptionHandle.handleException(e)
                }
            })
    }

}
