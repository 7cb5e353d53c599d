package com.prirerex.xiaoyi.ui.adapter.doctor

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.GetDoctorsReserveList
import com.prirerex.xiaoyi.utils.DateUtils

/**
 * The cast only succeeds at runtime if the caller passes a mutable list or null; a read-only list
 * type that is not a MutableList fails here.
 */
class DoctorDatePmAdapter(data: List<GetDoctorsReserveList.AfternoonBean>?) :
    BaseQuickAdapter<GetDoctorsReserveList.AfternoonBean, BaseViewHolder>(
        R.layout.item_doctor_date,
        data as MutableList<GetDoctorsReserveList.AfternoonBean>?
    ) {


    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: GetDoctorsReserveList.AfternoonBean) {

        val hide_radius_none = holder.getView<CheckBox>(R.id.hide_radius_none)
        hide_radius_none.isChecked = item.isSelect
        hide_radius_none.text = item.starTime + "-" + item.endTime
        // Only the expired case changes state; every other slot starts in the normal text colour,
        // so recycled holders keep no grey look from an earlier expired item.
        hide_radius_none.setTextColor(context.resources.getColor(R.color.color_first_text))
        if (DateUtils.isExpired(item.date, item.starTime)) {
            hide_radius_none.isClickable = false
            hide_radius_none.setTextColor(Color.LTGRAY)
        }



    }
}
