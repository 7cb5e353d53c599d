/*
 * Binds the row of selectable days, each showing a weekday label and a date. A selected day gets a
 * green border with white text. Every other day gets a white border with title-coloured text, so
 * one bind fully restyles a recycled holder.
 */
package com.prirerex.xiaoyi.ui.adapter.doctor

import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.DataBean

class DoctorWeekAdapter(data: List<DataBean>?) :
    BaseQuickAdapter<DataBean, BaseViewHolder>(R.layout.item_doctor_week, data as MutableList<DataBean>?) {

    override fun convert(holder: BaseViewHolder, item: DataBean) {


        val lin = holder.getView<LinearLayout>(R.id.lin)

        val tvWeek = holder.getView<TextView>(R.id.tv_week)

        val tvDay = holder.getView<TextView>(R.id.tv_day)

        // Both branches set the background and both text colours, so no style from the previous
        // item stays on a reused holder.
        if (item.isSelect) {

            lin.background = context.getDrawable(R.drawable.common_textview_border_green)

            tvWeek.setTextColor(context.resources.getColor(R.color.white))

            tvDay.setTextColor(context.resources.getColor(R.color.white))


        } else {

            lin.background = context.getDrawable(R.drawable.common_textview_border_white)

            tvWeek.setTextColor(context.resources.getColor(R.color.color_item_title))

            tvDay.setTextColor(context.resources.getColor(R.color.color_item_title))


        }



        tvWeek.text = item.severalWeeks
        tvDay.text = item.dateOf

    }
}
