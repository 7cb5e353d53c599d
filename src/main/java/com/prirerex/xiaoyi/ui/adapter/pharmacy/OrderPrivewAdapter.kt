/*
 * Binds one goods line of an order preview built from OrderPreviewBean; PrivewAdapter creates it
 * for each shop's goods. It fills name, price, quantity, SKU, a prescription tag and a thumbnail.
 */
package com.prirerex.xiaoyi.ui.adapter.pharmacy

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.OrderPreviewBean
import com.prirerex.xiaoyi.utils.glide.GlideUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class OrderPrivewAdapter(data: List<OrderPreviewBean.ListBean.GoodsBean>?) :
    BaseQuickAdapter<OrderPreviewBean.ListBean.GoodsBean, BaseViewHolder>(
        R.layout.item_order_priview, data as MutableList<OrderPreviewBean.ListBean.GoodsBean>?) {

    override fun convert(helper: BaseViewHolder, item: OrderPreviewBean.ListBean.GoodsBean) {

        // Price is shown as ￥ plus a space, and quantity as x plus the count, e.g. buy_num 3 shows
        // x3.
        helper.setText(R.id.name,item.goods_name).
            setText(R.id.price,"￥ ${item.price}").
            setText(R.id.num,"x${item.buy_num}").
            setText(R.id.specifications_tv,item.sku_name)

        val view = helper.getView<QMUIRoundButton>(R.id.label_1)

        // goods_attr equal to "1" shows the tag with 处方 (prescription); any other value, null
        // included, sets it GONE so recycled rows are reset.
        if (item.goods_attr=="1"){
            view.visibility =View.VISIBLE
            view.text ="处方"
        }else{
            view.visibility =View.GONE
        }
        // thumbnailimage goes into user_img, with ic_placeholder_1_1 as the placeholder.
        GlideUtils.showImageView(context, R.mipmap.ic_placeholder_1_1,
            item.thumbnailimage, helper.getView(R.id.user_img))

    }
}
