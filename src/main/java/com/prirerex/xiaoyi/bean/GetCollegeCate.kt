/*
 * Holds a nullable list of category entries, each with an id, name, status and text timestamps,
 * all mutable and starting null or 0.
 */
package com.prirerex.xiaoyi.bean

class GetCollegeCate {
    /**
     * id : 5
     * name : 中医问诊
     * status : 1
     * createtime : 2019-07-05 18:40
     * updatetime : 2019-07-05 18:40
     * deletetime : null
     */

    var list: List<ListBean>? = null

    class ListBean {
        var id: Int = 0
        var name: String? = null
        var status: Int = 0
        var createtime: String? = null
        var updatetime: String? = null
        var deletetime: Any? = null
    }
}
