/*
 * Coupons in a nullable list, each with full and reduce amounts, a receive flag, validity and a
 * goods id.
 */
package com.prirerex.xiaoyi.bean

class GetCouponList {
    var list: List<ListBean>? = null

    class ListBean {
        var id: Int = 0
        var reduce: String? = null
        var full: String? = null
        var is_receive: Int = 0
        var validitytime: String? = null
        var goods_id: String? = null
    }
}
