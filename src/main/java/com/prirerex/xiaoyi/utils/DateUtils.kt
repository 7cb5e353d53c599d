package com.prirerex.xiaoyi.utils

import com.prirerex.xiaoyi.bean.DataBean
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {

    /** True when the slot on date ("yyyy-MM-dd") starting at time ("HH:mm") has already begun. */
    fun isExpired(date: String?, time: String?): Boolean {
        val start = try {
            // Both parts are read in the default time zone.
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse("$date $time")
        } catch (e: Exception) {
            // A null or badly formed date or time makes the slot count as not expired.
            null
        } ?: return false
        return start.before(Date())
    }

    /** Today and the six days after it; week is 0 (Sunday) to 6. */
    fun getDate(): ArrayList<DataBean> {
        val weeks = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val label = SimpleDateFormat("MM-dd", Locale.getDefault())
        val calendar = Calendar.getInstance()
        val list = ArrayList<DataBean>()
        for (i in 0 until 7) {
            list.add(DataBean().apply {
                // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes weeks; Monday
                // gives 1, which is "周一".
                week = calendar.get(Calendar.DAY_OF_WEEK) - 1
                data = day.format(calendar.time)
                severalWeeks = weeks[week]
                dateOf = label.format(calendar.time)
            })
            // Adding one day carries over the end of a month or year.
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return list
    }
}
