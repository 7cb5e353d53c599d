/*
 * Holds an optional list of categories, each with an id, logo, name and a choose flag that starts
 * false.
 */
package com.prirerex.xiaoyi.bean

class VideoCateBean {

    var data: List<DataBean>? = null

    class DataBean {
        var id: Int = 0
        var logo: String? = null
        var name: String? = null
        var choose:Boolean = false
    }
}
