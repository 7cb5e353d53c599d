/*
 * Shows each second-level entry as a radio button labelled with its name and checked from
 * isSelect, the flag NestedAdapter's click handler updates before redrawing the grid.
 */
package com.prirerex.xiaoyi.ui.adapter

import android.widget.RadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.GetCatListWebBean

class NestedItemAdapter(list: ArrayList<GetCatListWebBean.ListBeanX.ListBean>?): BaseQuickAdapter<GetCatListWebBean.ListBeanX.ListBean, BaseViewHolder>
    (R.layout.item_nested_content,list){

    override fun convert(holder: BaseViewHolder, item: GetCatListWebBean.ListBeanX.ListBean) {
            val rb = holder.getView<RadioButton>(R.id.rb)
            // Set on every bind so a reused button drops an earlier row's check.
            rb.isChecked=item.isSelect
                rb.text=item.name
    }
}
