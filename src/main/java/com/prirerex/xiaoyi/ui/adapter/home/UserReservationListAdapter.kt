/*
 * Fills each item_my_reservation row from a GetUserReservationList.DataBean: a status label and
 * action text picked from site, the doctor's name and avatar, start and end times joined from
 * appointment_date with starttime or endtime, and a pay button whose label and visibility come
 * from the attached userConsultation.
 */
package com.prirerex.xiaoyi.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.GetUserReservationList
import com.prirerex.xiaoyi.utils.glide.GlideUtils

/**
 * 用户预约列表的适配器
 */
class UserReservationListAdapter (data:ArrayList<GetUserReservationList.DataBean>):
    BaseQuickAdapter<GetUserReservationList.DataBean, BaseViewHolder>(R.layout.item_my_reservation, data) {

    override fun convert(holder: BaseViewHolder, item: GetUserReservationList.DataBean) {
        // Both labels stay empty when site is not 0, 1 or 2, so the state and action views are
        // cleared rather than keeping text from a recycled row.
        var state = ""
        var type= ""
        when (item.site) {
            0 -> {
                state = "未开始"
                type = "问诊"
            }
            1 -> {
                state = "进行中"
                type = "问诊"
            }
            2 -> {
                state = "已完成"
                type = "   查看医嘱   "
            }
        }
        holder.setText(R.id.item_my_reservation_state_tv, state)
        holder.setText(R.id.interrogation, type)
        holder.setText(R.id.item_my_reservation_username_tv, item.doctors.username)
        holder.setText(R.id.item_my_reservation_start_time_tv, " 开始时间:  "+item.appointment_date+" "+item.starttime)
        holder.setText(R.id.item_my_reservation_end_time_tv, " 结束时间:  "+item.appointment_date+" "+item.endtime)
        // With no consultation the pay button is hidden. Otherwise pay_status 0 shows 支付; any
        // other pay_status shows 会诊 when status is 0 and hides the button for any other status.
        if(item.userConsultation===null){
            holder.setGone(R.id.pay,true)
        }else{
            if(item.userConsultation.pay_status==0){
                // The pay text is set here too, so a recycled holder keeps no "会诊" from an
                // earlier row.
                holder.setText(R.id.pay,"支付")
                holder.setGone(R.id.pay,false)
            }else{
                if(item.userConsultation.status==0){
                    holder.setText(R.id.pay,"会诊")
                    holder.setGone(R.id.pay,false)
                }else{
                    holder.setGone(R.id.pay,true)
                }
            }
        }
        // The avatar loads with the 1:1 placeholder, so a slow or failing image never shows an
        // earlier row's picture.
        GlideUtils.showImageView(context,
            R.mipmap.ic_placeholder_1_1,
            item.doctors.avatar,
            holder.getView(R.id.item_my_reservation_img))
    }
}
