/*
 * One advisory in a doctor's list: complaint, creation time, user id and reminder.
 */
package com.prirerex.xiaoyi.bean

class GetDoctorsAdvisoryList {
    class DataBean {
        var chief_complaint: String? = null
        var createtime: String? = null
        var user_id: Int = 0
        var reminder: Int = 0
    }
}
