/*
 * Holds one page of DataBean entries with four paging counters that default to 0; data stays null
 * until filled.
 */
package com.prirerex.xiaoyi.bean

class DoingsListEntityBean {
    var total: Int = 0
    var per_page: Int = 0
    var current_page: Int = 0
    var last_page: Int = 0
    var data: List<DataBean>? = null

    class DataBean {
        var id: Int = 0
        var name: String? = null
        var image: String? = null
        var read_num: Int = 0
        var sort: Int = 0
        var introduce: String? = null
        var content: String? = null
        var status: Int = 0
        var createtime: String? = null
    }
}
