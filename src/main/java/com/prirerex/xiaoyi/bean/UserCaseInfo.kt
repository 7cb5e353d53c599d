/*
 * Case record: chief complaint, present illness, past history and material strings, which start
 * empty.
 */
package com.prirerex.xiaoyi.bean

class UserCaseInfo {
    var chief_complaint: String? = null
    var history_of_present_illness: String? = null
    var past_history: String? = null
    var material: List<String> = listOf()
}
