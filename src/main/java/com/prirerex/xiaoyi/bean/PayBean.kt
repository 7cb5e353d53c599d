/*
 * Payment reply: info has no fixed type, so readers must cast it, and order_sn starts empty.
 */
package com.prirerex.xiaoyi.bean

class PayBean {
    var info: Any? = null
    var order_sn: String = ""
}
