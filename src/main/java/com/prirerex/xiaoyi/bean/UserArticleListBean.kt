/*
 * Holds one page of article rows, each with a title, a string creation time and two integer
 * counters.
 */
package com.prirerex.xiaoyi.bean

class UserArticleListBean {
    var total = 0
    var per_page = 0
    var current_page = 0
    var last_page = 0
    var data: List<DataBean>? = null

    class DataBean {
        var id = 0
        var title: String? = null
        var createtime: String? = null
        var number = 0
        var article_like = 0

    }


}
