/*
 * Post-order screen whose title and message depend on whether a resultStatus extra was supplied.
 * It has two buttons: one leads to the order list, and the other clears tracked activities and
 * returns to MainActivity.
 */
package com.prirerex.xiaoyi.ui.activity.pharmacy

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.AppManager
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.ui.activity.MainActivity
import com.prirerex.xiaoyi.ui.activity.mine.MyOrderActivity
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

/**
 * 订单状态页
 */
class OrderStatusActivity : BaseActivity(), View.OnClickListener {

    /**
     * Empty means no resultStatus extra was given, since getString with a default returns "" for a
     * missing key.
     */
    private var mResult = ""

    override fun layoutId(): Int = R.layout.activity_order_success

    override fun initView() {

        intent?.extras?.let {
            mResult=it.getString("resultStatus","")
        }
        // Any non-empty value, whatever its content, selects the payment-finished title and
        // message; the value is not inspected further.
        if (mResult.isEmpty()){
            mTopBar?.let {
                it.setTitle("订单提交")
                it.addLeftBackImageButton().setOnClickListener { finish() }
            }
        }else{
            mTopBar?.let {
                it.setTitle("支付完成")
                it.addLeftBackImageButton().setOnClickListener { finish() }
            }
            findViewById<TextView>(R.id.msg).text = "支付完成"
        }
        findViewById<TextView>(R.id.btn1).setOnClickListener(this)
        findViewById<QMUIRoundButton>(R.id.btn2).setOnClickListener(this)
    }

    override fun start() {
        initData()
    }

    override fun initData() {
    }

    override fun onClick(v: View) {
        var bundle= Bundle()
        when (v.id){
            R.id.btn1->{
                // Opens the order list and finishes this screen, so pressing Back from the list
                // does not return here.
                startActivity(Intent(getBaseContext(), MyOrderActivity::class.java))
                finish()
            }
            R.id.btn2->{
                // Asks AppManager to finish every activity it tracks, then finishes this one and
                // starts MainActivity as the only new screen.
                AppManager.finishAllActivity()
                finish()
                startActivity(Intent(getBaseContext(), MainActivity::class.java))
            }
        }
    }
}
