/*
 * Holds one page of score records, where each DataBean row keeps a score with before and after
 * values and three integer time fields.
 */
package com.prirerex.xiaoyi.bean

class ScoreListEntity {


    var total = 0
    var per_page = 0
    var current_page = 0
    var last_page = 0
    var data: List<DataBean>? = null

    class DataBean {
        var id = 0
        var order_sn: String? = null
        var user_id = 0
        var score = 0
        var before = 0
        var after = 0
        var memo: String? = null
        var type = 0
        var createtime = 0
        var updatetime = 0
        var deletetime = 0

    }

}
