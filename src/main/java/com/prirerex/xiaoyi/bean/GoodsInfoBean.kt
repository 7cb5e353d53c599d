/*
 * A goods detail reply: images, stock, lowest price, used and collect flags, and attribute and
 * content text, with coupons, specs and one comment nested inside. The coupon and spec lists and
 * the comment may be null when absent, while thumbnailimages and goodscontent default to empty.
 */
package com.prirerex.xiaoyi.bean

class GoodsInfoBean {
    var id: Int = 0
    var shop_id: Int = 0
    var name: String? = null
    var thumbnailimage: String? = null
    var thumbnailimages: List<String> = listOf()
    var sku_stock: Int = 0
    var min_price: String? = null
    var is_used: Int = 0
    var is_collect: Int = 0
    var goods_attr: String? = null
    var goodscontent: String = ""
    var couponList: List<CouponListBean>? = null
    var specList: List<SpecListBean>? = null
    var goodsComment: GoodsCommentBean? = null

    class CouponListBean {
        var id: Int = 0
        var full: String? = null
        var reduce: String? = null
        var is_receive: Int = 0
        var validitytime: String? = null
    }

    class SpecListBean {
        var id: Int = 0
        var spec_name: String? = null
        var values: List<ValuesBean> = listOf()
        var msg: String? = null

        class ValuesBean {
            var id: Int = 0
            var spec_val_name: String? = null
        }
    }
}
