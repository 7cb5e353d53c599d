/*
 * A page of a user's advisories with last_page; each has an id, complaint, time and two reminder
 * fields.
 */
package com.prirerex.xiaoyi.bean

class GetUserDoctorsAdvisoryList {
    var last_page: Int = 0
    var data: List<DataBean> = listOf()

    class DataBean {
        var id: Int = 0
        var is_reminder: Int = 0
        var reminder: Int = 0
        var chief_complaint: String? = null
        var createtime: String? = null
    }
}
