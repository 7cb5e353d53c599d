/*
 * Binds each consultation to a row with its complaint, creation time and a red label whose text
 * depends on whether the stored user id matches the consultation's user_id.
 */
package com.prirerex.xiaoyi.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.GetDoctorsAdvisoryList
import com.prirerex.xiaoyi.utils.MMKVUtil

class ConsultingAdapter(list: List<GetDoctorsAdvisoryList.DataBean>?) : BaseQuickAdapter<GetDoctorsAdvisoryList.DataBean, BaseViewHolder>(R.layout.item_consulting, list as MutableList<GetDoctorsAdvisoryList.DataBean>?) {
    override fun convert(holder: BaseViewHolder, item: GetDoctorsAdvisoryList.DataBean) {
        holder
                .setText(R.id.item_consulting_content_tv, item.chief_complaint)
                .setText(R.id.item_consulting_time_tv, item.createtime)
        holder.setBackgroundResource(R.id.item_consulting_reminder_tv, R.color.color_translucent)
        holder.setTextColorRes(R.id.item_consulting_reminder_tv, R.color.air_color_red)
        val userId: Int? = MMKVUtil.decodeInt("SP_KEY_ID")
        // A missing stored id counts as someone else's consultation: the label then reads 催单 and
        // is visible only when reminder equals 1, so reminder 0 keeps it hidden, while the user's
        // own consultation always shows 我.
        if (null == userId || userId != item.user_id) {
            holder.setVisible(R.id.item_consulting_reminder_tv, item.reminder == 1)
            holder.setText(R.id.item_consulting_reminder_tv, "催单")
        } else {
            holder.setVisible(R.id.item_consulting_reminder_tv, true)
            holder.setText(R.id.item_consulting_reminder_tv, "我")
        }
    }
}
