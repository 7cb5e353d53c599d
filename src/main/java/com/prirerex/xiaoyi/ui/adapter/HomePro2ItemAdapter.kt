/*
 * Binds each activity to a row with its name, its read count prefixed by 阅读量, its creation time,
 * and its image loaded through GlideUtils with ic_placeholder_1_1 passed as the placeholder.
 */
package com.prirerex.xiaoyi.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.IndexListBean
import com.prirerex.xiaoyi.utils.glide.GlideUtils

class HomePro2ItemAdapter(data: MutableList<IndexListBean.DoingsListBean>?) : BaseQuickAdapter<IndexListBean.DoingsListBean, BaseViewHolder>(R.layout.item_home_pro_2_1, data) {

    override fun convert(holder: BaseViewHolder, item: IndexListBean.DoingsListBean) {
        holder.setText(R.id.name, item.name)
                .setText(R.id.num, "阅读量" + item.read_num)
                .setText(R.id.time, item.createtime)
        GlideUtils.showImageView(context, R.mipmap.ic_placeholder_1_1, item.image, holder.getView(R.id.image))
    }

}
