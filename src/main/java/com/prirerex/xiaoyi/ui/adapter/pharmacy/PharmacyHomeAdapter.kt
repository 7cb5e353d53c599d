/*
 * Binds the pharmacy home goods list: name, lowest price, sold count and thumbnail for each goods
 * item.
 */
package com.prirerex.xiaoyi.ui.adapter.pharmacy

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.GetGoodsListBean
import com.prirerex.xiaoyi.utils.glide.GlideUtils

class PharmacyHomeAdapter(data: ArrayList<GetGoodsListBean.DataBean>?) :
    BaseQuickAdapter<GetGoodsListBean.DataBean, BaseViewHolder>(R.layout.item_shop_list, data!!) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: GetGoodsListBean.DataBean) {
        // min_price is shown as is and sell_num as 已售N件 (N sold); SuppressLint covers that
        // built-up text.
        holder.setText(R.id.content, item.name)
            .setText(R.id.price, item.min_price)
            .setText(R.id.time,"已售${item.sell_num}件")

        GlideUtils.showImageView(
            context, R.mipmap.ic_placeholder_1_1, item.thumbnailimage,
            holder.getView(
            R.id.image))
    }
}
