/*
 * Binds one prescription line into item_visit_prescription: drug name, SKU, dose, and quantity as
 * "x" plus goods_num, so 2 reads "x2".
 */
package com.prirerex.xiaoyi.ui.adapter.pharmacy

import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.OrderPrescriptionListBean

class VisitPrescriptionAdviceAdapter(data: MutableList<OrderPrescriptionListBean.ListBean>?,
    var type: Int) :
    BaseQuickAdapter<OrderPrescriptionListBean.ListBean, BaseViewHolder>(R.layout.item_visit_prescription, data) {
    override fun convert(holder: BaseViewHolder, item: OrderPrescriptionListBean.ListBean) {
        holder.setText(R.id.tv1, item.goods_name)
            .setText(R.id.tv4, item.sku_name)
            .setText(R.id.tv2, item.dose)
            .setText(R.id.tv3, "x${item.goods_num}")

        val editText = holder.getView<EditText>(R.id.tv2)
        // The dose sits in an EditText, so both focus flags are cleared to keep it display-only.
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
    }
}
