/*
 * One page of withdrawals, with last_page for paging; each row has id, status, mode, account, time
 * and amount.
 */
package com.prirerex.xiaoyi.bean

class WithoutListBean {
    var last_page: Int = 0
    var data: List<DataBean> = listOf()

    class DataBean {
        var id: Int = 0
        var status: Int = 0
        var mode: Int = 0
        var account: String = ""
        var createtime: String? = null
        var money: String? = null
    }
}
