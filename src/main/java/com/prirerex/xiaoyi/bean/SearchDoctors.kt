/*
 * Doctor search results: each doctor has id, name, position, introduction, an is_confirm flag, an
 * avatar and label strings; every list starts empty, not null.
 */
package com.prirerex.xiaoyi.bean

class SearchDoctors {
    var doctors: List<DoctorsBean> = listOf()

    class DoctorsBean {
        var id: Int = 0
        var username: String? = null
        var position: String? = null
        var introduction: String? = null
        var is_confirm: Int = 0
        var user: UserBean = UserBean()
        var label: List<String> = listOf()

        class UserBean {
            var avatar: String? = null
        }
    }
}
