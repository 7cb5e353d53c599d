/*
 * Offers the pay channels and reports the chosen one, as an int code, to the listener set by
 * setPayTypeDialogClick. Cancel closes without reporting anything.
 */
package com.prirerex.xiaoyi.ui.dialog

import android.app.Dialog
import android.content.Context
import com.prirerex.xiaoyi.R
import kotlinx.android.synthetic.main.dialog_pay_type.*

/**
 * Pay-channel picker: click(1) for WeChat, click(2) for Alipay.
 */
class PayTypeDialog(context: Context) : Dialog(context) {

    interface PayTypeDialogClick {
        fun click(type: Int)
    }

    private var payTypeDialogClick: PayTypeDialogClick? = null

    init {
        setContentView(R.layout.dialog_pay_type)
        wx_pay.setOnClickListener { choose(1) }
        ali_pay.setOnClickListener { choose(2) }
        cancel.setOnClickListener { dismiss() }
    }

    // The listener is called after the dialog is dismissed, so it can open another screen or
    // dialog.
    private fun choose(type: Int) {
        dismiss()
        payTypeDialogClick?.click(type)
    }

    fun setPayTypeDialogClick(click: PayTypeDialogClick) {
        payTypeDialogClick = click
    }
}
