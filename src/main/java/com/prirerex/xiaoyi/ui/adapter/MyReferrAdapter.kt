/*
 * Lists consultation records in the item_consulting layout and marks each by whether diagnosis is
 * filled in. An empty or null diagnosis shows "未诊断" (not diagnosed) in red; otherwise "已诊断"
 * (diagnosed) appears in the primary colour. The chief complaint and creation time fill the other
 * fields.
 */
package com.prirerex.xiaoyi.ui.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.GetDoctorsAdvisoryListBean

class MyReferrAdapter(list: List<GetDoctorsAdvisoryListBean.DataBean>?) :
    BaseQuickAdapter<GetDoctorsAdvisoryListBean.DataBean, BaseViewHolder>(R.layout.item_consulting, list as MutableList<GetDoctorsAdvisoryListBean.DataBean>?) {
    override fun convert(holder: BaseViewHolder, item: GetDoctorsAdvisoryListBean.DataBean) {

        // TextUtils.isEmpty treats null and "" alike, so both count as undiagnosed.
        if (TextUtils.isEmpty(item.diagnosis)){
            holder.setText(R.id.item_consulting_reminder_tv,"未诊断")
            holder.setTextColorRes(R.id.item_consulting_reminder_tv,R.color.air_color_red)
        }else{
            holder.setText(R.id.item_consulting_reminder_tv,"已诊断")
            holder.setTextColorRes(R.id.item_consulting_reminder_tv, R.color.colorPrimary)
        }
        // Here the badge always has a transparent background and is always shown, unlike
        // MsgPrescriptionAdapter, which hides the same view for status 0.
        holder.setBackgroundResource(R.id.item_consulting_reminder_tv, R.color.transparent)
        holder.setVisible(R.id.item_consulting_reminder_tv,true)
        holder.setText(R.id.item_consulting_content_tv,item.chief_complaint)
        holder.setText(R.id.item_consulting_time_tv,item.createtime)
    }
}
