/*
 * Holds a shopping-cart reply: a list of shops, each with its goods, with an isSelect flag on both
 * shops and goods. price and buy_num are kept as strings, while all_price is a Double.
 */
package com.prirerex.xiaoyi.ui.adapter.pharmacy

class GetShopCartBean {
    var list: List<ListBean>? = null

    class ListBean {
        var shop_id: Int = 0
        var shop_name: String? = null
        var isSelect: Boolean = false
        var goods: List<GoodsBean> = listOf()

        class GoodsBean {
            var id: Int = 0
            var gid: Int = 0
            var goods_name: String? = null
            var sku_name: String? = null
            var thumbnailimage: String? = null
            var price: String = ""
            var all_price: Double = 0.0
            var buy_num: String = ""
            var is_checking: Int = 0
            var isSelect: Boolean = false
        }
    }
}
