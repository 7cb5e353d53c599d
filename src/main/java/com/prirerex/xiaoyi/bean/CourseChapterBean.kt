/*
 * Mutable chapter record whose strings start null and choose starts false.
 */
package com.prirerex.xiaoyi.bean

class CourseChapterBean {
    var id = 0
    var name: String? = null
    var video_file: String? = null
    var video_image: String? = null
    var choose = false
}
