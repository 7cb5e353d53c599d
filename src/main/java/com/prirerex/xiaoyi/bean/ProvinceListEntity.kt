/*
 * Wraps a nullable list of named regions, each carrying id, pid and first.
 */
package com.prirerex.xiaoyi.bean

class ProvinceListEntity {
    var list: List<ListBean>? = null

    class ListBean {

        var id: Int = 0
        var pid: Int = 0
        var name: String? = null
        var first: String? = null
    }
}
