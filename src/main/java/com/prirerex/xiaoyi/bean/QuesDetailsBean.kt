/*
 * Holds one question's details: asker and teacher display data, price and paid state, diagnosis
 * text, labels, and a nullable list of viewer avatars.
 */
package com.prirerex.xiaoyi.bean

class QuesDetailsBean {
    var id: Int = 0
    var question_category_id: Int = 0
    var user_id: Int = 0
    var title: String? = null
    var des: String? = null
    var price: String? = null
    var check: String? = null//诊断结果
    /**
     * is_anonymity and is_pay are integer flags that default to 0, not booleans.
     */
    var is_anonymity: Int = 0
    var is_pay: Int = 0
    var video_teacher_id: Int = 0 //1问了谁
    var know_how: String? = null
    var view: Int = 0
    var createtime: String? = null
    var updatetime: String? = null
    var user_nickname: String? = null
    var user_avatar: String? = null
    var teacher_nickname: String? = null
    var teacher_avatar: String? = null
    var salutation_label: List<String>? = null
    var user_view_avatar:List<UserViewAvatarBean>? = null

    class UserViewAvatarBean {
        var id: Int = 0
        var avatar: String? = null
    }
}
