/*
 * Prescription detail: remarks, an int status, a message and the goods lines, each with ids, name,
 * count, price, SKU name and dose; goodslist starts empty, not null.
 */
package com.prirerex.xiaoyi.bean

class PrescriptionInfoBean {
    var remarks: String? = null
    var status: Int = 0
    var msg: String? = null
    var goodslist: List<GoodslistBean> = listOf()

    class GoodslistBean {
        var id: Int = 0
        var goods_id: Int = 0
        var goods_name: String? = null
        var goods_num: Int = 0
        var goods_price: String? = null
        var order_id: Int = 0
        var sku_name: String? = null
        var dose: String? = null
    }
}
