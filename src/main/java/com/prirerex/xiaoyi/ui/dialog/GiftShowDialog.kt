/*
 * Shows a gift image with an amount field. A positive whole amount closes the dialog and posts
 * GiftEvent on RxBus. Any other input shows a toast and keeps the dialog open.
 */
package com.prirerex.xiaoyi.ui.dialog

import android.app.Activity
import android.app.Dialog
import com.hwangjr.rxbus.RxBus
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.event.GiftEvent
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.utils.glide.GlideUtils
import kotlinx.android.synthetic.main.dialog_gift_show.*

/**
 * Shows the gift image and takes the amount; sending posts GiftEvent(num), whose subscriber asks
 * for the pay channel.
 */
class GiftShowDialog(activity: Activity, image: String) : Dialog(activity) {

    init {
        setContentView(R.layout.dialog_gift_show)
        GlideUtils.showImageView(activity, R.mipmap.ic_placeholder_1_1, image, gift_image)
        gift_send.setOnClickListener {
            // Empty, non-numeric or out-of-range input parses to 0. For example, "12.5" gives 0
            // and is rejected just like "-3".
            val num = gift_num.text.toString().toIntOrNull() ?: 0
            if (num <= 0) {
                showToast(context, "请输入打赏金额")
            } else {
                dismiss()
                RxBus.get().post(GiftEvent(num))
            }
        }
    }
}
