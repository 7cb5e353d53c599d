/*
 * Holds one page of DataBean entries with the same four paging counters as CourseListBean; data
 * stays null until filled.
 */
package com.prirerex.xiaoyi.bean

class DoctorCollectBean {
    var total: Int = 0
    var per_page: Int = 0
    var current_page: Int = 0
    var last_page: Int = 0
    var data: List<DataBean>? = null

    class DataBean {

        var id: Int = 0
        var user_id: Int = 0
        var doctor_id: Int = 0
        var createtime: String? = null
        var updatetime: String? = null
        /**
         * deletetime is typed Any?, so its value must be cast before use.
         */
        var deletetime: Any? = null
        var username: String? = null
        var department_id2: Int = 0
        var department: String? = null
        var introduction: String? = null
        var publicity_images: String? = null
        var did: Int = 0
        /**
         * edit and choose both start false.
         */
        var edit: Boolean = false
        var choose: Boolean = false
    }
}
