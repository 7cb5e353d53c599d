/*
 * Binds each prescribed item into item_visit_prescription. The name goes in tv1, the spec in tv4,
 * the dose in tv2, and the quantity in tv3 with an "x" in front, so a goods_num of 2 shows "x2".
 */
package com.prirerex.xiaoyi.ui.adapter.pharmacy

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.OrderPrescriptionListBean

/**
 * The applying twin of VisitPrescriptionAdviceAdapter: same rows, with the dose field left editable.
 */
class PrescriptionAdviceAdapter(data: MutableList<OrderPrescriptionListBean.ListBean>?,
    var type: Int) :
    BaseQuickAdapter<OrderPrescriptionListBean.ListBean, BaseViewHolder>(R.layout.item_visit_prescription, data) {
    /**
     * Only the item is read here, and the row's look comes entirely from the shared layout.
     */
    override fun convert(holder: BaseViewHolder, item: OrderPrescriptionListBean.ListBean) {
        holder.setText(R.id.tv1, item.goods_name)
            .setText(R.id.tv4, item.sku_name)
            .setText(R.id.tv2, item.dose)
            .setText(R.id.tv3, "x${item.goods_num}")
    }
}
