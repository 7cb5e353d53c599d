/*
 * Shows the coupons offered in a one-key order preview, each with its reduction, threshold,
 * validity and a radio button for selection.
 */
package com.prirerex.xiaoyi.ui.adapter.pharmacy

import android.widget.RadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.OneKeyOrderPreviewBean

class OnekeyPriViewProCouponAdapter(data: List<OneKeyOrderPreviewBean.CouponListBean>?) :
    BaseQuickAdapter<OneKeyOrderPreviewBean.CouponListBean, BaseViewHolder>( R.layout.item_priview_coupon, data as MutableList<OneKeyOrderPreviewBean.CouponListBean>) {
    override fun convert(holder: BaseViewHolder, item: OneKeyOrderPreviewBean.CouponListBean) {
        // The title reads 满<full>使用, meaning usable once the order reaches full.
        holder.setText(R.id.couponPrice, item.reduce).
            setText(R.id.title,"满"+item.full+"使用").
            setText(R.id.time, item.validitytime)

        // The radio state is set from isSelect on every bind, so a recycled row shows the current
        // item's state.
        holder.getView<RadioButton>(R.id.rb).isChecked = item.isSelect
    }
}
