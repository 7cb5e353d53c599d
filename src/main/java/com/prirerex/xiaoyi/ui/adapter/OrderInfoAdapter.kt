/*
 * Shows each goods line of an order: name, SKU, price and quantity, plus a product image loaded
 * through GlideUtils with a placeholder.
 */
package com.prirerex.xiaoyi.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.OrderEntity
import com.prirerex.xiaoyi.utils.glide.GlideUtils

class OrderInfoAdapter(data: List<OrderEntity.InfoBean.OrderGoodsBean>?) :
    BaseQuickAdapter<OrderEntity.InfoBean.OrderGoodsBean, BaseViewHolder>(R.layout.item_order_second, data as MutableList<OrderEntity.InfoBean.OrderGoodsBean>?) {
    override fun convert(holder: BaseViewHolder, item: OrderEntity.InfoBean.OrderGoodsBean) {
        // Price and count get fixed prefixes, so goods_price 25 reads "￥ 25" and goods_num 3 reads
        // "x 3".
        holder.setText(R.id.name,item.goods_name)
            .setText(R.id.parm,item.sku_name)
            .setText(R.id.money,"￥ ${item.goods_price}")
            .setText(R.id.num,"x ${item.goods_num}")

        GlideUtils.showImageView(context, R.mipmap.ic_placeholder_1_1,item.images,holder.getView<ImageView>(R.id.user_img))
    }

}
