/*
 * Booking reply: the new record id, the order number, and untyped pay info.
 */
package com.prirerex.xiaoyi.bean

class AddDoctorsReserveBean {
    var data: DataBean = DataBean()
    var order_sn: String = ""
    var info: Any? = null

    class DataBean {
        var id: Int = 0
    }
}
