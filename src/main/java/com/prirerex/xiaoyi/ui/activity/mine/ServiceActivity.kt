/*
 * Shows a customer-service screen with a phone option and an online option. The title and the
 * hasGoods flag come from the launching intent's extras. initData loads the service phone number
 * and web address into the shared Constants fields, and the click handlers read those fields at
 * tap time. If the user taps before the response arrives, the handlers use whatever values
 * Constants already held. The class also has an RxBus @Subscribe method that closes the screen
 * when a PrescriptionAdviceEvent is delivered.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout

import com.prirerex.xiaoyi.Constants
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.CustomerServiceInfoBean
import com.prirerex.xiaoyi.event.PrescriptionAdviceEvent
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.activity.AllHospitalActivity
import com.prirerex.xiaoyi.ui.activity.H5UrlActivity
import com.hwangjr.rxbus.annotation.Subscribe
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

class ServiceActivity: BaseActivity(), View.OnClickListener {
    private var title: String = "在线客服"
    private var hasGoods = false
    override fun layoutId(): Int {
        return R.layout.activity_service
    }
    override fun start() {
    }
    override fun initView() {
        // Extras can be null when the screen is opened without a bundle. The field defaults then
        // stay in place: the title "在线客服" and hasGoods false. The same defaults apply when a key
        // is missing.
        val bundle = intent.extras
        if (bundle != null) {
            title = bundle.getString("title","在线客服")
            hasGoods = bundle.getBoolean("hasGoods",false)
        }
        getMTopBar().setTitle(title)
        getMTopBar().addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        findViewById<LinearLayout>(R.id.phone_panel).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.online_panel).setOnClickListener(this)
    }
    override fun initData() {
        ApiServerResponse.getInstence().getCustomerServiceInfo(object : RetrofitObserver<BaseResponse<CustomerServiceInfoBean>>(this) {
            override fun onSuccess(response: BaseResponse<CustomerServiceInfoBean>) {
                // These are global fields, not activity state. Any other code that reads Constants
                // sees the new values after this response.
                Constants.PHONE_NUM = response.data.info.phone
                Constants.PHONE_WEB = response.data.info.online
            }

            // On a service error the toast is the only effect, and the values in Constants are
            // left unchanged.
            override fun onServiceError(response: BaseResponse<CustomerServiceInfoBean>) {
                showToast(this@ServiceActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.phone_panel->{
                // A confirmation dialog shows the current number. "取消" only dismisses it. "拨打电话"
                // dismisses it and then launches the dial intent.
                QMUIDialog.MessageDialogBuilder(this)
                    .setMessage("客服电话： " + Constants.PHONE_NUM)
                    .addAction(
                        "取消"
                    ) { dialog, _ -> dialog.dismiss() }
                    .addAction(0,"拨打电话",QMUIDialogAction.ACTION_PROP_NEGATIVE
                    ) { dialog, _ ->
                        dialog.dismiss()
                        val intentPhone = Intent()
                        // ACTION_DIAL opens the dialer with the tel: number filled in but does not
                        // place the call. The number is read from Constants when the button is
                        // tapped.
                        intentPhone.action = "android.intent.action.DIAL"
                        intentPhone.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intentPhone.data = Uri.parse("tel:" + Constants.PHONE_NUM)
                        this@ServiceActivity.startActivity(intentPhone)
                    }.create(R.style.QMUI_Dialog).show()
            }
            R.id.online_panel->{
                // hasGoods chooses the destination. When true, the hospital list opens with type
                // 6. When false, the web page opens with type -1 and the online URL held in
                // Constants.
                if (hasGoods) startActivity(Intent(baseContext,AllHospitalActivity::class.java).putExtra("type",6))
                else startActivity(Intent(baseContext, H5UrlActivity::class.java).putExtra("type",-1).putExtra("url",Constants.PHONE_WEB).putExtra("title","在线客服"))
            }
        }
    }

    @Subscribe
    fun prescriptionAdvice(event: PrescriptionAdviceEvent){
        //收到处方医嘱事件时关闭当前页面
        finish()
    }
}
