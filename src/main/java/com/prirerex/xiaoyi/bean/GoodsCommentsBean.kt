/*
 * A page of goods comments, with last_page for paging.
 */
package com.prirerex.xiaoyi.bean

class GoodsCommentsBean {
    var last_page: Int = 0
    var data: List<GoodsCommentBean>? = null
}
