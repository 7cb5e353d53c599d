/*
 * Holds a nullable list of categories; each category keeps a mutable isSelect flag defaulting to
 * false.
 */
package com.prirerex.xiaoyi.bean

class CategoryListEntity {
    var list: List<ListBean>? = null

    class ListBean {
        var id: Int = 0
        var name: String? = null
        var image: String? = null
        var type: String? = null
        var isSelect = false
    }
}
