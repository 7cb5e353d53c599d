/*
 * Login reply: userinfo, null if absent, holds the id, token, name, avatar and prevtime.
 */
package com.prirerex.xiaoyi.bean

class LoginBean {
    var userinfo: UserinfoBean? = null

    class UserinfoBean {
        var id: Int = 0
        var token: String? = null
        var username: String? = null
        var avatar: String? = null
        var prevtime: Int = 0
    }
}
