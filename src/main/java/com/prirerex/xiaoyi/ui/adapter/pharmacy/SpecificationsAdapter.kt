/*
 * Lists a product's specification groups, each with a single-choice row of value tags. Picking a
 * tag records that group's choice in its msg field, then joins the msg of every group in the list
 * and hands the result to the dialog's listener through changeType. The combined string therefore
 * depends on all groups, not only the one clicked.
 */
package com.prirerex.xiaoyi.ui.adapter.pharmacy

import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.GoodsInfoBean
import com.prirerex.xiaoyi.ui.dialog.SpecificationsDialog
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class SpecificationsAdapter(data: List<GoodsInfoBean.SpecListBean>) :
    BaseQuickAdapter<GoodsInfoBean.SpecListBean, BaseViewHolder>(R.layout.item_spectification, data as MutableList<GoodsInfoBean.SpecListBean>) {

    override fun convert(holder: BaseViewHolder, item: GoodsInfoBean.SpecListBean) {
        holder.setText(R.id.specifications, item.spec_name)
        val tagFlowLayout = holder.getView<TagFlowLayout>(R.id.flow_country)
        val tagAdapter = object :
            TagAdapter<GoodsInfoBean.SpecListBean.ValuesBean>(item.values) {
            override fun getView(
                parent: FlowLayout?, position: Int, value: GoodsInfoBean.SpecListBean.ValuesBean?
            ): View {
                val view = LayoutInflater.from(tagFlowLayout.context).inflate(R.layout.item_tag_border_2, parent, false)
                val rb = view.findViewById<RadioButton>(R.id.rb)
                // Each tag view is inflated fresh and starts unchecked, and its checked state is
                // not restored from msg.
                rb.isChecked = false
                rb.text = value?.spec_val_name
                return view
            }
        }
        tagFlowLayout.run {
            adapter = tagAdapter
            // At most one value can be selected in each group.
            setMaxSelectCount(1)
        }

        tagFlowLayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // For group id 3 and value id 7 this stores "3-7".
                item.msg = "${item.id}-${item.values[position].id}"
                val sb = StringBuilder()
                // Entries are joined with commas and no trailing comma: msgs "3-7" and "5-2" give
                // "3-7,5-2". A group not yet clicked adds whatever its msg already holds.
                data.forEachIndexed { index, specListBean ->
                    if (index+1 == data.size)
                    sb.append(specListBean.msg)
                    else{
                        sb.append(specListBean.msg).append(",")
                    }
                }
                clickListener?.changeType(sb.toString())

                // Returning true marks the tag click as handled.
                return true
            }
        })
    }
    private var clickListener: SpecificationsDialog.SpecificationsDialogClickListener? = null

    fun setClick(click: SpecificationsDialog.SpecificationsDialogClickListener) {
        this.clickListener = click
    }

}
