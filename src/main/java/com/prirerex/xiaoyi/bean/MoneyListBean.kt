/*
 * Money log reply: info holds two Double totals starting at 0.0; list holds dated entries with
 * memo, type and amount, or null.
 */
package com.prirerex.xiaoyi.bean

class MoneyListBean {
    var info: InfoBean = InfoBean()
    var list: List<ListBean>? = null

    class InfoBean {
        var jia: Double = 0.0
        var jian: Double = 0.0
    }

    class ListBean {
        var memo: String? = null
        var createtime: String? = null
        var type: Int = 0
        var money: String? = null
    }
}
