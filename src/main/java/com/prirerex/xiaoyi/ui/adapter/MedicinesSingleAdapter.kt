/*
 * Draws a selectable category list in which each entry's isSelect flag sets its look. The selected
 * entry shows the view_line marker, a white background and a primary-coloured title. Every other
 * entry hides the marker and uses the line colour with grey text.
 */
package com.prirerex.xiaoyi.ui.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.GetCatListWebBean

class MedicinesSingleAdapter(list: List<GetCatListWebBean.ListBeanX>?) : BaseQuickAdapter<GetCatListWebBean.ListBeanX, BaseViewHolder>(R.layout.item_right_select, list as MutableList<GetCatListWebBean.ListBeanX>?) {

    override fun convert(holder: BaseViewHolder, item: GetCatListWebBean.ListBeanX) {
        val view = holder.getView<View>(R.id.view_line)
        // Both branches set the marker, background and title colour, so a recycled holder never
        // keeps the previous row's selection look.
        if (item.isSelect) {
            view.visibility = View.VISIBLE
            holder.setBackgroundColor(R.id.bg, context.resources.getColor(R.color.white))
            holder.setTextColor(R.id.title, context.resources.getColor(R.color.colorPrimary))
        } else {
            // INVISIBLE keeps the marker's space, so titles line up whether or not a row is
            // selected.
            view.visibility = View.INVISIBLE
            holder.setBackgroundColor(R.id.bg, context.resources.getColor(R.color.common_color_line))
            holder.setTextColor(R.id.title, context.resources.getColor(R.color.md_grey_700))
        }
        holder.setText(R.id.title, item.name)
    }
}
