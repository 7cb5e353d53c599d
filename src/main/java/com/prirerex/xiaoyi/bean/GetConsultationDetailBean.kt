/*
 * A consultation's details under info: complaint, present and past history, remark, the user's id,
 * nickname and avatar, and a material list that may be null.
 */
package com.prirerex.xiaoyi.bean

class GetConsultationDetailBean {
    var info: InfoBean = InfoBean()

    class InfoBean {
        var chief_complaint: String? = null
        var history_of_present_illness: String? = null
        var past_history: String? = null
        var remark: String? = null
        var avatar: String? = null
        var nickname: String? = null
        var user_id: Int = 0
        var material: ArrayList<String>? = null
    }
}
