/*
 * One order's details: its goods lines, order and paid prices as strings, order number, the times
 * it was created, paid, sent and received, tracking number, status and mode, plus the shop name
 * and delivery address.
 */
package com.prirerex.xiaoyi.bean

class OrderEntity {
    /**
     * info, shop and address start as empty instances, not null, so their fields can be read
     * without a null check on the holder.
     */
    var info: InfoBean = InfoBean()

    class InfoBean {
        var order_goods: List<OrderGoodsBean>? = null
        var order_price: String? = null
        var pay_price: String? = null
        var order_sn: String? = null
        var createtime: String? = null
        var paytime: String? = null
        var sendtime: String? = null
        var receipttime: String? = null
        var logistic_num: String? = null
        var status: String? = null
        var mode: Int = 0
        var shop: ShopBean = ShopBean()
        var address: AddressBean = AddressBean()

        class OrderGoodsBean {
            var goods_name: String? = null
            var sku_name: String? = null
            var goods_price: String? = null
            var goods_num: Int = 0
            var images: String? = null
        }

        class ShopBean {
            var nickname: String? = null
        }

        class AddressBean {
            var name: String? = null
            var phone: String? = null
            var province: String? = null
            var city: String? = null
            var area: String? = null
            var address: String? = null
        }
    }
}
