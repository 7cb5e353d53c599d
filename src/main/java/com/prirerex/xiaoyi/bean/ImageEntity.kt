package com.prirerex.xiaoyi.bean

/**
 * Groups one url string with an optional ArrayList of strings; both start null.
 */
class ImageEntity {
    var url: String? = null
    var imgs: ArrayList<String>? = null
}
