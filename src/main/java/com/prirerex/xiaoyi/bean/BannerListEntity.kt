/*
 * Wraps a nullable list of banner records; each record holds numeric ids, codes and times
 * alongside optional strings.
 */
package com.prirerex.xiaoyi.bean

class BannerListEntity {
    var list: List<DataBean>? = null

    class DataBean {
        var id = 0
        var type = 0
        var title: String? = null
        var image: String? = null
        var jump_type = 0
        var jump_value = 0
        var createtime = 0
        var updatetime = 0
        var status = 0
        var operater: String? = null
        /**
         * Any? accepts any assigned value, and it defaults to null.
         */
        var deletetime: Any? = null
    }
}
