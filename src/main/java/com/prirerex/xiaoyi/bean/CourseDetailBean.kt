/*
 * Pairs one SubjectBean with a list of ListBean entries, both null until filled; ListBean has the
 * same fields as CourseChapterBean.
 */
package com.prirerex.xiaoyi.bean

class CourseDetailBean {

    var subject: SubjectBean? = null
    var list: List<ListBean>? = null

    class SubjectBean {
        var introduce_content: String? = null
        var is_vip = 0
        var is_free = 0
        var is_pay = 0
        var is_like = 0
        var is_collect = 0
        var price: String? = null
    }

    class ListBean {
        var id = 0
        var name: String? = null
        var video_file: String? = null
        var video_image: String? = null
        var choose = false
    }
}
