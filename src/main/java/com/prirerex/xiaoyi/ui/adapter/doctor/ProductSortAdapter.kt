/*
 * Binds the selectable rows of a hospital list. The selected item gets a visible indicator line, a
 * white background and primary-coloured title text. Every other item hides the line with
 * INVISIBLE, gets a line-coloured background and grey title text, and every row shows the item's
 * name.
 */
package com.prirerex.xiaoyi.ui.adapter.doctor

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.GetHospitailistBean

class ProductSortAdapter(data: List<GetHospitailistBean.ListBean>?) :
    BaseQuickAdapter<GetHospitailistBean.ListBean, BaseViewHolder>(R.layout.item_right_select, data as MutableList<GetHospitailistBean.ListBean>?) {

    override fun convert(holder: BaseViewHolder, item: GetHospitailistBean.ListBean) {

        val  viewLine = holder.getView<View>(R.id.view_line)

        // The branches set the same three properties, so selection styling never carries over to a
        // recycled holder. INVISIBLE keeps the line's space in the layout, so the titles line up
        // whether or not a row is selected.
        if (item.isSelect){
            viewLine.visibility = View.VISIBLE
            holder.setBackgroundColor(R.id.bg,context.resources.getColor(R.color.white))
            holder.setTextColor(R.id.title,context.resources.getColor(R.color.colorPrimary))

        }else{
            viewLine.visibility = View.INVISIBLE
            holder.setBackgroundColor(R.id.bg, context.resources.getColor(R.color.common_color_line))
            holder.setTextColor(R.id.title,context.resources.getColor(R.color.md_grey_700))
        }

        holder.setText(R.id.title, item.name)

    }
}
