/*
 * Lists consultations with their chief complaint and creation time. When type is 1, each row also
 * shows a reminder button whose text and enabled state come from the item's is_reminder and
 * reminder flags.
 */
package com.prirerex.xiaoyi.ui.adapter.doctor

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.GetUserDoctorsAdvisoryList

class ConsultingAdapter(data: ArrayList<GetUserDoctorsAdvisoryList.DataBean>,var type:Int) :
    BaseQuickAdapter<GetUserDoctorsAdvisoryList.DataBean, BaseViewHolder>(R.layout.item_consulting, data) {


    override fun convert(holder: BaseViewHolder, item: GetUserDoctorsAdvisoryList.DataBean) {
        // Any other type hides the reminder view and skips its setup.
        holder.setVisible(R.id.item_consulting_reminder_tv,type==1)
        if (type==1) {
            val  remindersTv = holder.getView<TextView>(R.id.item_consulting_reminder_tv)
            // With is_reminder 1 and reminder 0 the button is enabled and reads 催单; with
            // is_reminder 0 it stays disabled.
            if (item.is_reminder == 1) {
                remindersTv.isEnabled = true
            } else {
                remindersTv.isEnabled = false
            }
            // reminder 1 wins over is_reminder: the text changes to "已催单" and the view is
            // disabled. A row without it reads "催单" again, as views are reused.
            if (item.reminder == 1) {
                remindersTv.text = "已催单"
                remindersTv.isEnabled = false
            } else {
                remindersTv.text = "催单"
            }
        }
        holder.setText(R.id.item_consulting_content_tv, item.chief_complaint)
        holder.setText(R.id.item_consulting_time_tv, item.createtime)
    }
}
