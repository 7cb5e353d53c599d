package com.prirerex.xiaoyi.bean

/**
 * The totals are strings, as in the sample. The top-level money, 667.75, equals the after value of
 * the newest entry.
 */
class MoneyLogBean {
    /**
     * money : 667.75
     * total : 1
     * per_page : 15
     * current_page : 1
     * last_page : 1
     * data : [{"id":1,"user_id":1,"money":"200.00","before":"467.75","after":"667.75","memo":"好评回馈","createtime":null,"updatetime":null,"type":1,"score":0}]
     */

    var money: String? = null
    var total = 0
    var per_page = 0
    var current_page = 0
    var last_page = 0
    var data: List<DataBean>? = null

    /**
     * Before and after are dropped here. In the sample, before 467.75 plus money 200.00 gives
     * after 667.75.
     */
    class DataBean {
        /**
         * id : 1
         * user_id : 1
         * money : 200.00
         * before : 467.75
         * after : 667.75
         * memo : 好评回馈
         * createtime : null
         * updatetime : null
         * type : 1
         * score : 0
         */

        var id = 0
        var money: String? = null
        var memo: String? = null
        var createtime: String? = null
        var type = 0
        var score = 0

    }
}
