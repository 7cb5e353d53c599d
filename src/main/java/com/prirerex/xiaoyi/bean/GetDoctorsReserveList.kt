/*
 * A doctor's bookable slots, split into morning and afternoon lists. Both slot types share an id,
 * times, a date and a selected flag; only morning slots carry is_check.
 */
package com.prirerex.xiaoyi.bean

class GetDoctorsReserveList {
    var morning: List<MorningBean> = listOf()
    var afternoon: List<AfternoonBean> = listOf()

    class MorningBean {
        var id: Int = 0
        var starTime: String? = null
        var endTime: String? = null
        var is_check: Int = 0
        var date: String = ""
        var isSelect: Boolean = false
    }

    class AfternoonBean {
        var id: Int = 0
        var starTime: String? = null
        var endTime: String? = null
        var date: String = ""
        var isSelect: Boolean = false
    }
}
