package com.prirerex.xiaoyi.bean

/**
 * content holds HTML markup, as the sample shows.
 */
class AboutEntity {
    /**
     * content : <p>关于我们&nbsp;<img src="http://127.0.0.1:801/storage/images/20190306/5c7fcf075cc75.png" data-filename="" style="width: 409px;"></p>
     * id : 1
     */
    var content: String? = null
    /**
     * Stays 0 until assigned.
     */
    var id: Int = 0
}
