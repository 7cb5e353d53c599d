/*
 * Holds one page of appraisal topics; each topic has nullable text fields and a nullable list of
 * key/value entries.
 */
package com.prirerex.xiaoyi.bean

class AppraisalTopicListBean {
    var total = 0
    var per_page = 0
    var current_page = 0
    var last_page = 0
    var data: List<DataBean>? = null

    class DataBean {
        var name: String? = null
        var path: String? = null
        var des: String? = null
        var id = 0
        var type = 0
        /**
         * The price is kept as a nullable string, not as a number.
         */
        var price: String? = null
        var appraisal_amount = 0
        var json: List<JsonBean>? = null
        class JsonBean {
            var point: String? = null
            var key: String? = null
            var value: String? = null
            /**
             * Mutable flag defaulting to false, unlike the nullable text fields beside it.
             */
            var choose = false
        }
    }
}
