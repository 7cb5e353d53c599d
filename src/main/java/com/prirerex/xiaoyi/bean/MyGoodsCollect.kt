/*
 * Holds one page of collected goods as paging counters plus a nullable list of entries, each with
 * a price range kept as strings.
 */
package com.prirerex.xiaoyi.bean

class MyGoodsCollect {

    var total: Int = 0
    var per_page: Int = 0
    var current_page: Int = 0
    var last_page: Int = 0
    var data: List<DataBean>? = null

    class DataBean {

        var id: Int = 0
        var user_id: Int = 0
        var goods_id: Int = 0
        var createtime: String? = null
        var updatetime: String? = null
        var deletetime: Any? = null
        var gid: Int = 0
        var name: String? = null
        var thumbnailimage: String? = null
        var max_price: String? = null
        var min_price: String? = null
        /**
         * UI flags, both false by default and independent of the data fields.
         */
        var choose: Boolean = false
        var edit: Boolean = false
    }
}
