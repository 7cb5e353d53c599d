/*
 * Binds each goods entry of the home grid: its name, its minimum price, a sold line built as "已售"
 * + sell_real + "件" (sold N items), and a thumbnail loaded by GlideUtils.
 */
package com.prirerex.xiaoyi.ui.adapter

import android.annotation.SuppressLint
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.IndexListBean
import com.prirerex.xiaoyi.utils.glide.GlideUtils

class HomePro4ItemAdapter(data: MutableList<IndexListBean.GoodsListBean>?) :
    BaseQuickAdapter<IndexListBean.GoodsListBean, BaseViewHolder>(R.layout.item_home_pro_4_1, data) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: IndexListBean.GoodsListBean) {
        // setText returns the holder, so the three bindings chain. The sold text is joined in
        // code, which is why the SetTextI18n warning is suppressed.
        holder.setText(com.prirerex.user.R.id.des, item.name).setText(com.prirerex.user.R.id.price,item.min_price).setText(com.zj.test.R.id.time,"已售"+item.sell_real+"件")
        GlideUtils.showImageView(
            context,
            R.mipmap.ic_placeholder_2_1,
            item.thumbnailimage,
            holder.getView<ImageView>(com.zj.test.R.id.image)
        )
    }
}
