/*
 * Holds one page of lecturer records: total, per_page, current_page and last_page give the paging,
 * and data holds the entries. The numeric fields default to 0 and data to null until they are set.
 */
package com.prirerex.xiaoyi.bean

class LecturerListBean {
    /**
     * total : 2
     * per_page : 10
     * current_page : 1
     * last_page : 1
     * data : [{"id":2,"teacher_label":"教授，博导","description":"资深课程咨询"},{"id":1,"teacher_label":"学科负责人","description":"讲师"}]
     */
    var total = 0
    var per_page = 0
    var current_page = 0
    var last_page = 0
    var data: List<DataBean>? = null

    class DataBean {
        /**
         * id : 2
         * teacher_label : 教授，博导
         * name :
         * description : 资深课程咨询
         * avatar :
         */
        var id = 0
        var teacher_label: String? = null
        var name: String? = null
        var description: String? = null
        var avatar: String? = null

    }
}
