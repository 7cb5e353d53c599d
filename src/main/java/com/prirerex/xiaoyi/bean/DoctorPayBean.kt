/*
 * Payment reply for a doctor order: the order number and untyped pay info.
 */
package com.prirerex.xiaoyi.bean

class DoctorPayBean {
    var order_sn: String = ""
    var info: Any? = null
}
