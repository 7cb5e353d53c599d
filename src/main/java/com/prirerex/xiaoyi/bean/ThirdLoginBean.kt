/*
 * Third-party login reply: an int type and, when filled, the user's id, token, name and avatar.
 */
package com.prirerex.xiaoyi.bean

class ThirdLoginBean {
    var type: Int = 0
    var userinfo: UserinfoBean? = null

    class UserinfoBean {
        var id: Int = 0
        var token: String? = null
        var username: String? = null
        var avatar: String? = null
    }
}
