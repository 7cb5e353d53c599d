/*
 * Offers the withdrawal methods and passes the chosen code to the lambda set by
 * setPayTypeDialogClick. Cancel closes without calling the lambda.
 */
package com.prirerex.xiaoyi.ui.dialog

import android.app.Activity
import android.app.Dialog
import com.prirerex.xiaoyi.R
import kotlinx.android.synthetic.main.dialog_withdraw.*

/**
 * Withdrawal method picker: 1 bank card, 3 Alipay.
 */
class WithdrawDialog(activity: Activity) : Dialog(activity) {

    private var click: ((Int) -> Unit)? = null

    init {
        setContentView(R.layout.dialog_withdraw)
        bank_pay.setOnClickListener { choose(1) }
        ali_pay.setOnClickListener { choose(3) }
        cancel.setOnClickListener { dismiss() }
    }

    // Closes first, then calls the lambda. With no lambda set, a choice only closes the dialog.
    private fun choose(type: Int) {
        dismiss()
        click?.invoke(type)
    }

    fun setPayTypeDialogClick(click: (Int) -> Unit) {
        this.click = click
    }
}
