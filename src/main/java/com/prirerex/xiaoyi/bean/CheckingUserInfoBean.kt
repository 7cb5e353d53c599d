/*
 * Holds one order record as mutable properties: numeric IDs, price strings, a set of timestamps,
 * time and name pairs for the later handling steps, logistics codes, and nested shop, address and
 * goods objects. Every numeric field starts at 0 and every reference at null, so a value that is
 * never set reads back as that default instead of failing. The three nested classes follow the
 * same pattern, and the outer record reaches them only through its nullable shop, address and
 * order_goods properties.
 */
package com.prirerex.xiaoyi.bean

class CheckingUserInfoBean {

    var id = 0
    var parent_id = 0
    var user_id = 0
    var sell_id = 0
    var address_id = 0
    var logistics_id = 0
    var coupon_id = 0
    /**
     * Prices are nullable strings rather than numbers, so any sum or comparison has to parse them
     * first and handle null.
     */
    var discount_price //优惠折扣
            : String? = null
    var order_sn: String? = null
    var pay_price //实际支付
            : String? = null
    var order_price //订单总价
            : String? = null
    /**
     * These timestamps are strings, but updatetime below is an Int, so the two kinds of time
     * cannot be compared directly.
     */
    var createtime: String? = null
    var paytime: String? = null


    var sendtime: String? = null
    var receipttime: String? = null
    var completetime: String? = null
    var canceltime: String? = null
    /**
     * mode and checking_status are plain Ints, and this class defines no named values for them.
     */
    var mode = 0
    var checking_status = 0
    var updatetime = 0
    /**
     * Typed Any?, so it accepts a value of any type or null, and callers must check the type
     * before using it.
     */
    var deletetime: Any? = null
    var is_show = 0

    var shop: ShopBean? = null
    var address: AddressBean? = null
    /**
     * Each step from here on is stored as a time string paired with a name string.
     */
    var samplingtime: String? = null
    var samplingname: String? = null
    var detectiontime: String? = null
    var detectionname: String? = null
    var reporttime: String? = null
    var reportname: String? = null
    var senddetectiontime: String? = null
    var senddetectionname: String? = null
    var logistic_short: String? = null
    var logistic_code: String? = null
    var logistic_num: String? = null
    var city: String? = null
    /**
     * A null list and an empty list are separate states, so code that counts goods should treat
     * both as having none.
     */
    var order_goods: List<OrderGoodsBean>? = null

    class ShopBean {
        var id = 0
        var nickname: String? = null
        var avatar: String? = null
        var mobile: String? = null
        var is_shop = 0
    }

    class AddressBean {
        var id = 0
        var user_id = 0
        var order_id = 0
        var name: String? = null
        var phone: String? = null
        var province: String? = null
        var province_id = 0
        var city_id = 0
        var area_id = 0
        var city: String? = null
        var area: String? = null
        var address: String? = null
        var create_time = 0
    }

    class OrderGoodsBean {
        var id = 0
        var order_id = 0
        var goods_id = 0
        var sku_name: String? = null
        var sku_id = 0
        var goods_num = 0
    /**
     * Like the outer prices, this unit price is a string.
     */
    var goods_price //商品单价
            : String? = null
        var goods_name: String? = null
        var images: String? = null
    }
}
