/*
 * A consultation room entry: site, status, appointment date with start and end times, and the
 * user's name and avatar.
 */
package com.prirerex.xiaoyi.bean

class GetConsultationRoomBean {
    class DataBean {
        var site: Int = 0
        var status: Int = 0
        var appointment_date: String? = null
        var starttime: String? = null
        var endtime: String? = null
        var user: UserBean = UserBean()

        class UserBean {
            var username: String? = null
            var avatar: String? = null
        }
    }
}
