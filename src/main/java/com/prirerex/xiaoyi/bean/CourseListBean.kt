/*
 * Holds one page of DataBean entries plus four paging counters that default to 0, with data null
 * until filled.
 */
package com.prirerex.xiaoyi.bean

class CourseListBean {
    var total: Int = 0
    var per_page: Int = 0
    var current_page: Int = 0
    var last_page: Int = 0
    var data: List<DataBean>? = null

    class DataBean {
        var id: Int = 0
        var is_free: Int = 0
        var name: String? = null
        var path: String? = null
        var collect_count: Int = 0
        var like_count: Int = 0
        var comment_count: Int = 0
        var is_like: Int = 0
        var is_collect: Int = 0
    }
}
