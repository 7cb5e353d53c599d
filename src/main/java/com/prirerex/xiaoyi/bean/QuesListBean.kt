/*
 * Holds one page of question records: paging counters beside a nullable list of DataBean rows with
 * user and teacher display fields.
 */
package com.prirerex.xiaoyi.bean

class QuesListBean {
    var last_page = 0
    var total = 0
    var per_page = 0
    var current_page = 0
    /**
     * Stays null until assigned, so readers must null-check before iterating.
     */
    var data: List<DataBean>? = null

    class DataBean {
        var id = 0
        var title: String? = null
        //1匿名，0未匿名
        var is_anonymity = 0
        var check = 0
        var video_teacher_id = 0
        var user_id = 0
        var know_how: String? = null
        var view = 0
        var user_nickname: String? = null
        var user_avatar: String? = null
        var teacher_nickname: String? = null
        var teacher_avatar: String? = null

    }
}
