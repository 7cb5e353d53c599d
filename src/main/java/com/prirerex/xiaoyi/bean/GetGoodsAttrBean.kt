/*
 * One goods SKU under info: id, SKU data, name, thumbnail, stock and price.
 */
package com.prirerex.xiaoyi.bean

class GetGoodsAttrBean {
    var info: InfoBean = InfoBean()

    class InfoBean {
        var id: Int = 0
        var sku_data: String? = null
        var sku_name: String = ""
        var sku_thumbnail: String? = null
        var sku_stock: Int = 0
        var price: String? = null
    }
}
