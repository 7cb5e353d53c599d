/*
 * Pairs a top-level score and money string with one page of log rows; unlike ScoreListEntity, the
 * row times and amounts here are strings.
 */
package com.prirerex.xiaoyi.bean

class ScoreLogBean {
    var score = 0
    var money: String? = null
    var total = 0
    var per_page = 0
    var current_page = 0
    var last_page = 0
    var data: List<DataBean>? = null

    class DataBean {
        var score = 0
        var memo: String? = null
        var createtime: String? = null
        var type = 0
        var id = 0
        var money: String? = null

    }
}
