/*
 * Shows a list of plain strings, binding each one unchanged into the name text view of the
 * item_meeting row layout.
 */
package com.prirerex.xiaoyi.ui.adapter.doctor

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R

/**
 * MeetingAdapter  会议列表
 */
class MeetingAdapter(list: List<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_meeting, list as MutableList<String>?) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.item_my_invitation_name_tv, item)


    }
}
