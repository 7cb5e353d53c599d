/*
 * Describes one page of orders as paging counters plus a nullable list of orders. Each order nests
 * a shop summary and its ordered goods. Money amounts stay as strings. Event times are nullable
 * strings, so a null time means that step has no value.
 */
package com.prirerex.xiaoyi.bean

class OrderCheckingUserListBean {
    var total: Int = 0
    var per_page: Int = 0
    var current_page: Int = 0
    var last_page: Int = 0
    var data: List<DataBean>? = null

    class DataBean {
        var id: Int = 0
        var parent_id: Int = 0
        var user_id: Int = 0
        var sell_id: Int = 0
        var address_id: Int = 0
        var logistics_id: Int = 0
        var coupon_id: Int = 0
        var discount_price: String? = null
        var order_sn: String? = null
        var pay_price: String? = null
        var order_price: String? = null
        var createtime: String? = null
        var paytime: String? = null
        var sendtime: String? = null
        var receipttime: String? = null
        var completetime: String? = null
        var canceltime: String? = null
        var mode: Int = 0
        /**
         * Integer code with no mapping in this class, and 0 when no value is set.
         */
        var checking_status: Int = 0
        var updatetime: String? = null
        var deletetime: String ? = null
        var is_show: Int = 0
        var shop: ShopBean? = null
        /**
         * mode_text gives ready display text beside the integer mode code, so callers need not
         * translate it themselves.
         */
        var mode_text: String? = null
        var status_text: String? = null
        var order_goods: List<OrderGoodsBean>? = null

        class ShopBean {

            var id: Int = 0
            var nickname: String? = null
            var avatar: String? = null
            var is_shop: Int = 0
        }

        class OrderGoodsBean {
            var id: Int = 0
            var order_id: Int = 0
            var goods_id: Int = 0
            var sku_name: String? = null
            var sku_id: Int = 0
            /**
             * Quantity and unit price are stored apart, so any line total has to be computed from
             * goods_num and goods_price.
             */
            var goods_num: Int = 0
            var goods_price: String? = null
            var goods_name: String? = null
            var images: String? = null
        }
    }
}
