/*
 * Holds one page of comments, with the same paging counters as the other list classes plus a
 * separate count.
 */
package com.prirerex.xiaoyi.bean

/**
 * 百科评论列表
 */
class CommitListBean {

    var total = 0
    var per_page = 0
    var current_page = 0
    var last_page = 0
    var count = 0
    var data: List<DataBean>? = null

    class DataBean {
        var id = 0
        var content: String? = null
        var createtime: String? = null
        /**
         * nickname and avatar appear both in the nested user object and directly on the item, so a
         * reader may find them in either place.
         */
        var user: UserBean? = null
        var title: String? = null
        var memo: String? = null
        var nickname: String? = null
        var avatar: String? = null

        class UserBean {
            var id = 0
            var nickname: String? = null
            var avatar: String? = null
        }
    }
}
