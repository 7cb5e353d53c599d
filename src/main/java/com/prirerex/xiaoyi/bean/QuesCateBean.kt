/*
 * Holds a nullable mutable list of categories, each with a choose flag that starts false.
 */
package com.prirerex.xiaoyi.bean

import java.util.ArrayList

class QuesCateBean {
    var list:ArrayList<ListBean>? = null

    class ListBean {
        var name: String? = null
        var id: Int = 0
        var choose: Boolean = false


    }
}
