/*
 * Holds one page of appraisal history: paging counters plus a nullable list of entries.
 */
package com.prirerex.xiaoyi.bean

class AppraisalHistoryListBean {
    var total = 0
    var per_page = 0
    var current_page = 0
    var last_page = 0
    /**
     * Null until assigned, so callers must handle null as well as an empty list.
     */
    var data: List<DataBean>? = null

    class DataBean {
        var appraisal_status = 0
        var des: String? = null
        var name: String? = null
        var path: String? = null
        var id = 0
        var appraisal_user_order_id = 0
        var appraisal_amount = 0
    }
}
