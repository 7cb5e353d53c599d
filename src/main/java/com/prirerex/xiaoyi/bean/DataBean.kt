/*
 * One selectable day: a week number, date strings and a selected flag.
 */
package com.prirerex.xiaoyi.bean

class DataBean {
    var week: Int = 0
    var data: String = ""
    var severalWeeks: String? = null
    var dateOf: String? = null
    var isSelect: Boolean = false
}
