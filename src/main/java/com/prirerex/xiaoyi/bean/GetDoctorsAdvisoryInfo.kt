/*
 * One advisory's details under info: complaint, present and past history, diagnosis and a nullable
 * image list.
 */
package com.prirerex.xiaoyi.bean

class GetDoctorsAdvisoryInfo {
    var info: InfoBean = InfoBean()

    class InfoBean {
        var chief_complaint: String? = null
        var history_of_present_illness: String? = null
        var past_history: String? = null
        var diagnosis: String? = null
        var images: ArrayList<String>? = null
    }
}
