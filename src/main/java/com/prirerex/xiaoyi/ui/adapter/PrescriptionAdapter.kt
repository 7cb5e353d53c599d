/*
 * Lists prescriptions in the same item_consulting layout ConsultingAdapter uses, filling only its
 * content text with remarks and its time text with createtime.
 */
package com.prirerex.xiaoyi.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.PrescriptionListBean

class PrescriptionAdapter(list: List<PrescriptionListBean.DataBean>?):BaseQuickAdapter<PrescriptionListBean.DataBean, BaseViewHolder>
    (R.layout.item_consulting, list as MutableList<PrescriptionListBean.DataBean>?) {
    override fun convert(holder: BaseViewHolder, item: PrescriptionListBean.DataBean) {
        holder.setText(R.id.item_consulting_content_tv, item.remarks)
        holder.setText(R.id.item_consulting_time_tv, item.createtime)
    }
}
