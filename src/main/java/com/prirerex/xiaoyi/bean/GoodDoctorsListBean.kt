/*
 * Holds a nullable list of doctor profile entries. Each entry mixes text fields, such as position
 * and introduction, with Int ids and counters. It also has an optional nested user with a nickname
 * and avatar text, plus two string lists for scroll images and labels. Every property is mutable
 * and defaults to null or 0.
 */
package com.prirerex.xiaoyi.bean

class GoodDoctorsListBean {
    /**
     * id : 17
     * user_id : 19
     * position : 研究员
     * content : 好的
     * areas_of_expertise : 听你吹吹
     * introduction : 听你吹吹吧
     * scale_register : 0
     * scale_advisory : 0
     * scale_consultation : 0
     * scale_prescription : 0
     * hospital_id : 2
     * sort : 1
     * status : 1
     * createtime : 1572851101
     * updatetime : 1572851101
     * deletetime : null
     * is_confirm : 1
     * sign : 1572851101
     * scroll_images : ["人生道/路上的撒旦.jpg","热敷的生/热敷/2/吧.jpg"]
     * label : ["就大理"]
     */

    var list: List<ListBean>? = null

    class ListBean {
        var id: Int = 0
        var user_id: Int = 0
        var advisory: String? = null
        var inquiry: String? = null
        var username: String? = null
        var position: String? = null
        var content: String? = null
        var areas_of_expertise: String? = null
        var introduction: String? = null
        /**
         * The four scale values are plain Ints and are all 0 in the sample, so an absent value and
         * a real 0 cannot be told apart.
         */
        var scale_register: Int = 0
        var scale_advisory: Int = 0
        var scale_consultation: Int = 0
        var scale_prescription: Int = 0
        var hospital_id: Int = 0
        var department_id2: Int = 0
        var sort: Int = 0
        var status: Int = 0
        var createtime: Int = 0
        var updatetime: Int = 0
        /**
         * Typed as Any? so it accepts whatever value is set; it is null in the sample.
         */
        var deletetime: Any? = null
        var is_confirm: Int = 0
        var sign: String? = null
        var user: UserBean? = null
        var scroll_images: List<String>? = null
        var label: List<String>? = null

        class UserBean {
            var nickname: String? = null
            var avatar: String? = null
        }
    }
}
