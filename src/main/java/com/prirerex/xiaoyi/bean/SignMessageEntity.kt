/*
 * Holds sign-in counters and text, integer sign_money values, and per-day ListBean entries.
 */
package com.prirerex.xiaoyi.bean

class SignMessageEntity {


    var sign = 0
    var sign_allday = 0
    var sign_content: String? = null
    var sign_money: List<Int>? = null
    var list: List<ListBean>? = null

    class ListBean {
        var day = 0
        var sign = 0
        var date: String? = null

    }

}
