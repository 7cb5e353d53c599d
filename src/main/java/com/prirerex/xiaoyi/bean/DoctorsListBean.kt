/*
 * One page of doctors, with last_page for paging; each doctor carries profile text, an avatar,
 * labels and a confirmation flag.
 */
package com.prirerex.xiaoyi.bean

class DoctorsListBean {
    var last_page: Int = 0
    var data: List<DataBean>? = null

    class DataBean {
        var id: Int = 0
        var username: String? = null
        var position: String? = null
        var introduction: String? = null
        var avatar: String? = null
        var is_confirm: Int = 0
        var label: List<String> = listOf()
    }
}
