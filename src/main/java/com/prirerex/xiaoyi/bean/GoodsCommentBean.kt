/*
 * One goods comment: the commenter's nickname and avatar, the note, SKU name, time, star rating
 * and a nullable image list.
 */
package com.prirerex.xiaoyi.bean

class GoodsCommentBean {
    var user: UserBean = UserBean()
    var note: String? = null
    var goods_sku_name: String? = null
    var createtime: String? = null
    var star: Int = 0
    var commentimages: List<String>? = null

    class UserBean {
        var nickname: String? = null
        var avatar: String? = null
    }
}
