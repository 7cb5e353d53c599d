/*
 * Wraps a nullable list of category entries, each an id and name.
 */
package com.prirerex.xiaoyi.bean

class TopCateBean {
    var data: List<ListBean>? = null

    class ListBean {
        var id = 0
        var name: String? = null

    }
}
