/*
 * A two-level category list; items at each level carry a name and their own selected flag.
 */
package com.prirerex.xiaoyi.bean

class GetCatListWebBean {
    class ListBeanX {
        var name: String? = null
        var isSelect: Boolean = false
        var list: List<ListBean> = listOf()

        class ListBean {
            var name: String? = null
            var isSelect: Boolean = false
        }
    }
}
