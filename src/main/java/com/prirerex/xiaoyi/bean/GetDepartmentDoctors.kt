/*
 * Doctors of a department, in a list that may be null. Each entry is Serializable, so it can
 * travel in an Intent or Bundle, and it carries an isSelect flag beside the reply's fields.
 */
package com.prirerex.xiaoyi.bean

import java.io.Serializable

class GetDepartmentDoctors {
    var list: List<ListBean>? = null

    class ListBean : Serializable {
        var id: Int = 0
        var user_id: Int = 0
        var doctor_id: Int = 0
        var username: String? = null
        var position: String? = null
        var introduction: String? = null
        var avatar: String? = null
        var inquiry: String? = null
        var is_confirm: Int = 0
        var label: List<String> = listOf()
        var isSelect: Boolean = false
    }
}
