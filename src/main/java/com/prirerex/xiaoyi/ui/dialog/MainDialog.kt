/*
 * Shows the first-run agreement and posts the answer as MainFEvent on RxBus. The dialog closes
 * first, then the event goes out.
 */
package com.prirerex.xiaoyi.ui.dialog

import android.app.Activity
import android.app.Dialog
import com.hwangjr.rxbus.RxBus
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.event.MainFEvent
import kotlinx.android.synthetic.main.dialog_main.*

/**
 * First-run agreement prompt. Agreeing posts MainFEvent(false), refusing posts MainFEvent(true).
 */
class MainDialog(activity: Activity) : Dialog(activity) {

    init {
        setContentView(R.layout.dialog_main)
        // Back and outside taps are ignored, so the dialog can only be left through one of its two
        // buttons.
        setCancelable(false)
        agree.setOnClickListener { answer(false) }
        refuse.setOnClickListener { answer(true) }
    }

    private fun answer(firstOpenApp: Boolean) {
        dismiss()
        RxBus.get().post(MainFEvent(firstOpenApp))
    }
}
