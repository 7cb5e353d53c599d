/*
 * Lists prescription messages in item_consulting rows, showing the remarks and creation time plus
 * a status badge. A status of 0 hides the badge. A status of 1 shows "通过" (approved) in the
 * primary colour, and 2 shows "驳回" (rejected) in red, both on a translucent background.
 */
package com.prirerex.xiaoyi.ui.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.MsgUserPrescriptionListBean

class MsgPrescriptionAdapter(list : List<MsgUserPrescriptionListBean.DataBean> ?) : BaseQuickAdapter<MsgUserPrescriptionListBean.DataBean, BaseViewHolder>(R.layout.item_consulting, list as MutableList<MsgUserPrescriptionListBean.DataBean>?){
    override fun convert(holder: BaseViewHolder, item: MsgUserPrescriptionListBean.DataBean) {
       holder.setText(R.id.item_consulting_content_tv,item.remarks)
       holder.setText(R.id.item_consulting_time_tv,item.createtime)

       val reminderTv :TextView = holder.getView(R.id.item_consulting_reminder_tv)
       // A status other than 0, 1 or 2 changes no badge property, so a recycled row keeps the
       // badge it showed before.
       when(item.status){
            0->{
               // GONE removes the badge's space entirely, instead of leaving a blank gap.
               reminderTv.visibility =View.GONE
           }
           1->{
               // Visibility is set back to VISIBLE, because a recycled holder may have been hidden
               // by a status-0 row.
               reminderTv.visibility =View.VISIBLE
               reminderTv.text ="通过"
               holder.setTextColorRes(R.id.item_consulting_reminder_tv,R.color.colorPrimary)
               holder.setBackgroundResource(R.id.item_consulting_reminder_tv,R.color.color_translucent)
           }
           2->{
               reminderTv.visibility =View.VISIBLE
               reminderTv.text ="驳回"
               holder.setTextColorRes(R.id.item_consulting_reminder_tv,R.color.msg_red)
               holder.setBackgroundResource(R.id.item_consulting_reminder_tv,R.color.color_translucent)
           }
       }
    }
}
