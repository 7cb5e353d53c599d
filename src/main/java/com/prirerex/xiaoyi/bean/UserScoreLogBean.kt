/*
 * Score log: the current total in info, and entries with memo, time, type and score, where the
 * list may be null.
 */
package com.prirerex.xiaoyi.bean

class UserScoreLogBean {
    var info: InfoBean = InfoBean()
    var list: List<ListBean>? = null

    class InfoBean {
        var score: Int = 0
    }

    class ListBean {
        var memo: String? = null
        var createtime: String? = null
        var type: Int = 0
        var score: Int = 0
    }
}
