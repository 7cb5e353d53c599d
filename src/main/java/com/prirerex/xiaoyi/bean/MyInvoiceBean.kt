/*
 * Invoice rows, each with id, memo, time and amount, plus isEdit and isChoose flags that start
 * false.
 */
package com.prirerex.xiaoyi.bean

class MyInvoiceBean {
    var list: List<ListBean> = listOf()

    class ListBean {
        var id: Int = 0
        var mome: String? = null
        var createtime: String? = null
        var money: String = ""
        var isEdit: Boolean = false
        var isChoose: Boolean = false
    }
}
