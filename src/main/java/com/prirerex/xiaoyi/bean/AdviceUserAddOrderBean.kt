/*
 * Reply to ordering an advice's goods, holding the new order number.
 */
package com.prirerex.xiaoyi.bean

class AdviceUserAddOrderBean {
    var order_sn: String = ""
}
