/*
 * Wraps a nullable list of banners, each pairing a path with a video_subject_id.
 */
package com.prirerex.xiaoyi.bean

class QuesBannerBean {
    var list: List<ListBean>? = null

    class ListBean {
        var path: String? = null
        var video_subject_id: Int = 0
    }
}
