/*
 * One page of prescription records, with last_page for paging; each record has id, remarks, time
 * and status.
 */
package com.prirerex.xiaoyi.bean

class MsgUserPrescriptionListBean {
    var last_page: Int = 0
    var data: List<DataBean>? = null

    class DataBean {
        var id: Int = 0
        var remarks: String? = null
        var createtime: String? = null
        var status: Int = 0
    }
}
