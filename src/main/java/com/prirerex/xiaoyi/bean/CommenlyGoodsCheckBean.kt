/*
 * Goods in a checkable list: each entry pairs the goods' image, name and lowest price with an
 * isCheck selection flag.
 */
package com.prirerex.xiaoyi.bean

class CommenlyGoodsCheckBean {
    class List2Bean {
        var goods: GoodsBean? = null
        var isCheck: Boolean = false

        class GoodsBean {
            var thumbnailimage: String? = null
            var name: String? = null
            var min_price: String? = null
        }
    }
}
