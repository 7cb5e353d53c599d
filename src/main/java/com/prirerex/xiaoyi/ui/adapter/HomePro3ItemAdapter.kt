/*
 * Binds each college in the home strip to an item_home_pro_3_1 row, showing its title and loading
 * its image through GlideUtils with a placeholder resource.
 */
package com.prirerex.xiaoyi.ui.adapter

import android.annotation.SuppressLint
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.IndexListBean
import com.prirerex.xiaoyi.utils.glide.GlideUtils

class HomePro3ItemAdapter(data: MutableList<IndexListBean.CollegeListBean>?) :
    BaseQuickAdapter<IndexListBean.CollegeListBean, BaseViewHolder>(R.layout.item_home_pro_3_1, data) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: IndexListBean.CollegeListBean) {
        holder.setText(com.zj.test.R.id.content, item.title)
        // The view ids come from the com.zj.test R class, while the layout and placeholder come
        // from the app's own R.
        GlideUtils.showImageView(
            context,
            R.mipmap.ic_placeholder_2_1,
            item.image,
            holder.getView<ImageView>(com.zj.test.R.id.image)
        )
    }
}
