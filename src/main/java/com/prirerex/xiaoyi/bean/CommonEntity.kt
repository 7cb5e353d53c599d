/*
 * Holds mutable fields that default to 0 or null, so any field a payload leaves out keeps its
 * default.
 */
package com.prirerex.xiaoyi.bean

class CommonEntity {

    var appraisal_user_order_id: Int = 0
    var name: String? = null
    var image: String? = null
    var is_pay: Int = 0
    var createtime: String? = null
    var is_apply: Int = 0
    var url: String? = null
    /**
     * Both list and data hold DataBean items and start null, so readers must handle either being
     * absent.
     */
    var list: ArrayList<DataBean>? = null
    var continue_sign_month: Int = 0
    var price: String? = null
    var imgs: ArrayList<String>? = null
    var data: ArrayList<DataBean>? = null
    var content: String? = null

    var point: String? = null
    var path: String? = null
    var is_sign: Int = 0
    var date_month: String? = null
    var introduce: String? = null
    var sign_in_integral: String? = null
    var value: String? = null
    var mask: ArrayList<String>? = null
    var user_id: Int = 0
    var id: Int = 0
    var material: ArrayList<String>? = null

    /**
     * Of DataBean's fields, only choose is a Boolean; it starts false, and nothing shown sets it.
     */
    class DataBean {
        var name: String? = null
        var logo: String? = null
        var img: String? = null
        var id: Int = 0
        var country_name: String? = null
        var country: String? = null
        var thumbnail: String? = null
        var choose: Boolean = false

    }
}
