/*
 * Binds message center entries to item_msg rows: name as the content text, createtime as the time,
 * memo as the description, and logo as the image.
 */
package com.prirerex.xiaoyi.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.MessageCenterBean

class MsgAdapter(data: MutableList<MessageCenterBean.PropertyMessageBean>?) :
    BaseQuickAdapter<MessageCenterBean.PropertyMessageBean, BaseViewHolder>(R.layout.item_msg, data) {

    override fun convert(holder: BaseViewHolder, item: MessageCenterBean.PropertyMessageBean) {
        holder.setText(R.id.content, item.name)
            .setText(R.id.time, item.createtime)
            .setText(R.id.des, item.memo)
            .setImageResource(R.id.image,item.logo)
    }
}
