/*
 * Binds one cart goods entry into item_shop_cart: name, SKU, total price, quantity, thumbnail and
 * selection checkbox. Clicks on the checkbox and quantity buttons are registered and handled by
 * ShopCartAdapter, not here.
 */
package com.prirerex.xiaoyi.ui.adapter.pharmacy

import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.utils.glide.GlideUtils

class ShopCartItemAdapter(data: List<GetShopCartBean.ListBean.GoodsBean>?) :
    BaseQuickAdapter<GetShopCartBean.ListBean.GoodsBean, BaseViewHolder>(
            R.layout.item_shop_cart, data as MutableList<GetShopCartBean.ListBean.GoodsBean>?
        ) {
    override fun convert(holder: BaseViewHolder, item: GetShopCartBean.ListBean.GoodsBean) {
        holder.setText(R.id.name, item.goods_name)
        holder.setText(R.id.sku, item.sku_name)
        // The total is prefixed with the yuan sign, so an all_price of 12.5 shows as ￥12.5.
        holder.setText(R.id.money, "￥" + item.all_price)
        holder.setText(R.id.num, item.buy_num)

        GlideUtils.showImageView(context, R.mipmap.ic_placeholder_1_1,
            item.thumbnailimage,
            holder.getView<ImageView>(R.id.user_img)
        )

        val checkBox = holder.getView<CheckBox>(R.id.checkbox)
        checkBox.isChecked = item.isSelect

    }

}
