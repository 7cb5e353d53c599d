/*
 * A booking as the user sees it: the doctor's name, position, introduction, avatar and labels,
 * plus reservation info as text.
 */
package com.prirerex.xiaoyi.bean

class GetDoctorsReserveUserBean {
    var doctorsInfo: DoctorsInfoBean = DoctorsInfoBean()
    var reservationInfo: String? = null

    class DoctorsInfoBean {
        var username: String? = null
        var position: String? = null
        var introduction: String? = null
        var avatar: String? = null
        var label: List<String> = listOf()
    }
}
