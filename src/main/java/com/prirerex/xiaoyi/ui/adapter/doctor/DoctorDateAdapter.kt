package com.prirerex.xiaoyi.ui.adapter.doctor

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.GetDoctorsReserveList
import com.prirerex.xiaoyi.utils.DateUtils

class DoctorDateAdapter(data: List<GetDoctorsReserveList.MorningBean>?) :
    BaseQuickAdapter<GetDoctorsReserveList.MorningBean, BaseViewHolder>(R.layout.item_doctor_date, data as MutableList<GetDoctorsReserveList.MorningBean>?) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: GetDoctorsReserveList.MorningBean) {
        val cb = holder.getView<CheckBox>(R.id.hide_radius_none)
        // The label is the start and end time joined by "-", for example "08:00-09:00".
        cb.isChecked = item.isSelect
        cb.text = item.starTime + "-" + item.endTime
        // Views are reused, so each slot starts in the normal text colour. A slot that has already
        // started is made unclickable and greyed out.
        cb.setTextColor(context.resources.getColor(R.color.color_first_text))
        if (DateUtils.isExpired(item.date, item.starTime)) {
            cb.isClickable = false
            cb.setTextColor(Color.LTGRAY)
        }

        // is_check not equal to 1 disables the slot in the same way.
        if (item.is_check != 1) {
            cb.isClickable = false
            cb.setTextColor(Color.LTGRAY)
        }

    }
}
