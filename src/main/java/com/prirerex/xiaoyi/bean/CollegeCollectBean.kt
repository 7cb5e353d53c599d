/*
 * Holds one page of a paged result with total, per_page, current_page and last_page, plus a
 * nullable data list of items.
 */
package com.prirerex.xiaoyi.bean

/**
 * 百科文章收藏列表
 */
class CollegeCollectBean {


    var total = 0
    var per_page = 0
    var current_page = 0
    var last_page = 0
    var data: List<DataBean>? = null

    class DataBean {
        var id = 0
        var user_id = 0
        var college_id = 0
        var createtime = 0
        var updatetime = 0
        var deletetime: Any? = null
        var cid = 0
        var title: String? = null
        var image: String? = null
        var introduce: String? = null
        var collect_count = 0
        var like_count = 0
        /**
         * choose and edit default to false.
         */
        var choose = false
        var edit = false
    }
}
