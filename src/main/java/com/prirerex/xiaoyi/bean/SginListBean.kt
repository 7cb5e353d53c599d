/*
 * Sign-in log: dated list rows, plus info with an int sgin and score_data; both start non-null.
 */
package com.prirerex.xiaoyi.bean

class SginListBean {
    var list: List<ListBean> = listOf()
    var info: InfoBean = InfoBean()

    class ListBean {
        var createtime: String = ""
    }

    class InfoBean {
        var sgin: Int = 0
        var score_data: String? = null
    }
}
