/*
 * Binds consultation appointments to item_my_reservation rows. Each row gets a state label derived
 * from site, the user's name and avatar, and start and end times. It also gets a pay view that is
 * shown only when status is 0.
 */
package com.prirerex.xiaoyi.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.GetConsultationRoomBean
import com.prirerex.xiaoyi.utils.glide.GlideUtils

class ConsultationRoomListAdapter(data: ArrayList<GetConsultationRoomBean.DataBean>) :

    BaseQuickAdapter<GetConsultationRoomBean.DataBean, BaseViewHolder>(R.layout.item_my_reservation,data) {
    override fun convert(holder: BaseViewHolder, item: GetConsultationRoomBean.DataBean) {
        holder.setText(
            R.id.item_my_reservation_state_tv, when (item.site) {
                0 -> {
                    "未开始"
                }
                1 -> {
                    "进行中"
                }
                2 -> {
                    "已完成"
                }
                else -> {
                    ""
                }
            }
        )

        val user = item.user

        holder.setText(R.id.item_my_reservation_username_tv, user.username)
        holder.setText(R.id.item_my_reservation_start_time_tv, " 开始时间:  " + item.appointment_date + " " + item.starttime)
        // The end time text is still set for every row, but it is visible only when site is 2, the
        // last state in the mapping above.
        holder.setVisible(R.id.item_my_reservation_end_time_tv, item.site == 2)
        holder.setText(R.id.item_my_reservation_end_time_tv, " 结束时间:" + item.appointment_date + " " + item.endtime)
        holder.setVisible(R.id.pay, item.status == 0)

        GlideUtils.showImageView(context , R.mipmap.ic_placeholder_1_1,user.avatar,holder.getView(R.id.item_my_reservation_img))

    }
}
