/*
 * Hospitals in a nullable list, each with an id, a name and a selected flag.
 */
package com.prirerex.xiaoyi.bean

class GetHospitailistBean {
    var list: List<ListBean>? = null

    class ListBean {
        var id: Int = 0
        var name: String? = null
        var isSelect: Boolean = false
    }
}
