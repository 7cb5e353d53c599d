/*
 * One chosen goods line, the item type kept in Constants.SELECT_LIST.
 */
package com.prirerex.xiaoyi.bean

class AdviceGoodsBean {
    var goods_id: Int = 0
    var goods_num: Int = 0
    var sku_id: Int = 0
    var goods_name: String? = null
    var sku_name: String? = null
}
