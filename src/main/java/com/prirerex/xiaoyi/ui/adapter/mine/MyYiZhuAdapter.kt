/*
 * Binds AdviceUserlistBean entries into item_my_yizhu rows with username, createtime, a status
 * label and an avatar loaded through GlideUtils.
 */
package com.prirerex.xiaoyi.ui.adapter.mine

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.AdviceUserlistBean
import com.prirerex.xiaoyi.utils.glide.GlideUtils

class MyYiZhuAdapter(data: MutableList<AdviceUserlistBean>?) : BaseQuickAdapter<AdviceUserlistBean, BaseViewHolder>(R.layout.item_my_yizhu, data) {

    override fun convert(holder: BaseViewHolder, item: AdviceUserlistBean) {
        holder.setText(R.id.name,item.username)
                .setText(R.id.nameTip,item.createtime)
                .setText(R.id.status,when(item.site){
                    0 ->"未开始"
                    1 ->"进行中"
                    2 ->"已完成"
                    else ->" "
                })

        // The default head resource and the avatar value go to GlideUtils together with the row's
        // image view.
        GlideUtils.showImageView(context,R.mipmap.ic_default_head,item.avatar,holder.getView<ImageView>(R.id.image))
    }
}
