/*
 * One page of orders, with last_page for paging; each order has its shop name and goods, and each
 * goods line has the ids of its goods and SKU.
 */
package com.prirerex.xiaoyi.bean

class OrderListBean {
    var last_page: Int = 0
    /**
     * data, shop and order_goods start empty rather than null, so an unfilled reply still gives
     * lists to iterate.
     */
    var data: List<DataBean> = listOf()

    class DataBean {
        var id: Int = 0
        var status: String? = null
        var order_sn: String = ""
        var order_price: String? = null
        var logistic_num: String? = null
        var shop: ShopBean = ShopBean()
        var order_goods: List<OrderGoodsBean> = listOf()

        class ShopBean {
            var nickname: String? = null
        }

        class OrderGoodsBean {
            var images: String? = null
            var goods_name: String? = null
            var goods_price: String? = null
            var goods_num: Int = 0
            var sku_id: Int = 0
            var goods_id: Int = 0
        }
    }
}
