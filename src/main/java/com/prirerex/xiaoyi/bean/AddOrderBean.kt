/*
 * Reply to placing an order; it carries only the new order number.
 */
package com.prirerex.xiaoyi.bean

class AddOrderBean {
    var order_sn: String = ""
}
