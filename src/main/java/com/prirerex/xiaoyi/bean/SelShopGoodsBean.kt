/*
 * One goods item's details and the shops that sell it; each shop row has its own goods id, shop
 * name, stock, price and is_ship flag.
 */
package com.prirerex.xiaoyi.bean

class SelShopGoodsBean {
    var goodsInfo: GoodsInfoBean = GoodsInfoBean()
    /**
     * May stay null, unlike goodsInfo, which starts as an empty instance.
     */
    var shop_ids: List<ShopIdsBean>? = null

    class GoodsInfoBean {
        var name: String? = null
        var specification: String? = null
        var approval_number: String? = null
        var manufacturer: String? = null
        var is_checking: Int = 0
        var goods_attr: String? = null
        var thumbnailimage: String? = null
    }

    class ShopIdsBean {
        var goods_id: Int = 0
        var nickname: String? = null
        var sku_stock: Int = 0
        var price: String? = null
        var is_ship: Int = 0
    }
}
