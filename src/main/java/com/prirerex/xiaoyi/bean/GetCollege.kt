/*
 * A page of college entries (id, title, introduction, image), with last_page for paging.
 */
package com.prirerex.xiaoyi.bean

class GetCollege {
    var last_page: Int = 0
    var data: List<DataBean> = listOf()

    class DataBean {
        var id: Int = 0
        var title: String? = null
        var introduce: String? = null
        var image: String? = null
    }
}
