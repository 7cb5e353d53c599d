/*
 * Shows the coupons of an order preview built from OrderPreviewBean, each with reduction, a 满…使用
 * threshold title, validity time and a radio button.
 */
package com.prirerex.xiaoyi.ui.adapter.pharmacy

import android.widget.RadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.OrderPreviewBean

class PriViewProCouponAdapter( data: List<OrderPreviewBean.CouponListBean>?) :
    BaseQuickAdapter<OrderPreviewBean.CouponListBean, BaseViewHolder>( R.layout.item_priview_coupon, data as MutableList<OrderPreviewBean.CouponListBean>) {
    override fun convert(holder: BaseViewHolder, item: OrderPreviewBean.CouponListBean) {
        holder.setText(R.id.couponPrice, item.reduce).
            setText(R.id.title,"满"+item.full+"使用").
            setText(R.id.time, item.validitytime)

        // The checked state comes from isSelect at bind time only, so changing the selection means
        // updating the items and rebinding.
        holder.getView<RadioButton>(R.id.rb).setChecked( item.isSelect )
    }
}
