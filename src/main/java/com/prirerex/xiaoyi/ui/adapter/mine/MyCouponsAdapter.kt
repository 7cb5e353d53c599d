/*
 * Fills one item_coupon row per GetCouponList.ListBean, showing the reduce amount, a threshold
 * line wrapped around full, and the validity time.
 */
package com.prirerex.xiaoyi.ui.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.GetCouponList

class MyCouponsAdapter(data: MutableList<GetCouponList.ListBean>?)
    :BaseQuickAdapter<GetCouponList.ListBean,BaseViewHolder>(R.layout.item_coupon,data){
    override fun convert(
        holder: BaseViewHolder,
        item: GetCouponList.ListBean
    ) {
        // Only an is_receive of 0 gets the unclaimed label; every other value shows the use-it
        // label.
        holder.setText(R.id.couponPrice, item.reduce)
            .setText(R.id.title, "满" + item.full + "使用")
            .setText(R.id.label_1, if (item.is_receive == 0) "未领取" else "去使用")
            .setText(R.id.time, item.validitytime)
    }
}
