/*
 * Groups a paged block of video subjects, a list of banner strings and a list of categories that
 * each have an id, name and logo text. Every field is mutable and starts null or 0.
 */
package com.prirerex.xiaoyi.bean

class HomeCateBean {
    /**
     * total : 1
     * per_page : 10
     * current_page : 1
     * last_page : 1
     * data : [{"id":1,"name":"指压按摩的正确姿势"}]
     */

    var video_subject_list: VideoSubjectListBean? = null
    var banner_list: List<String>? = null
    /**
     * id : 1
     * name : 脚底按摩
     * logo : /files/images/20191209/2d8abb145a6b4b128d5e378bd9ce518b.png
     */

    var two_cate_list: List<TwoCateListBean>? = null

    class VideoSubjectListBean {
        var total: Int = 0
        var per_page: Int = 0
        var current_page: Int = 0
        var last_page: Int = 0
        /**
         * id : 1
         * name : 指压按摩的正确姿势
         */

        var data: List<DataBean>? = null

        class DataBean {
            var id: Int = 0
            var name: String? = null
            /**
             * This key does not appear in the sample, and the field stays null when no value is
             * set.
             */
            var path: String? = null
        }
    }

    class TwoCateListBean {
        var id: Int = 0
        var name: String? = null
        var logo: String? = null
    }
}
