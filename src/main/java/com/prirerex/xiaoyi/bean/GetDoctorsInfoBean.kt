/*
 * A doctor's profile under info: id, collect flag, name, position, expertise, content and scroll
 * images, which are empty by default.
 */
package com.prirerex.xiaoyi.bean

class GetDoctorsInfoBean {
    var info: InfoBean = InfoBean()

    class InfoBean {
        var id: Int = 0
        var is_collect: Int = 0
        var username: String = ""
        var position: String? = null
        var areas_of_expertise: String? = null
        var content: String? = null
        var scroll_images: List<String> = listOf()
    }
}
