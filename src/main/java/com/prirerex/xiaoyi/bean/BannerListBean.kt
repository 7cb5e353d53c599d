/*
 * Wraps a nullable list of banner entries, each mixing numeric codes with optional text fields.
 */
package com.prirerex.xiaoyi.bean

class BannerListBean {
    var list: List<ListBean>? = null

    class ListBean {
        var type = 0
        /**
         * ListBean has the same fields as BannerListEntity.DataBean, plus this string and
         * status_text.
         */
        var type_text: String? = null
        var updatetime = 0
        var operater: String? = null
        /**
         * Typed as Any?, so readers must check the runtime type before using it.
         */
        var deletetime: Any? = null
        var createtime = 0
        var title: String? = null
        var jump_value = 0
        var image: String? = null
        var id = 0
        var status_text: String? = null
        var jump_type = 0
        var status = 0
    }
}
