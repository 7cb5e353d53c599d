/*
 * Holds an account record with profile, score, token, VIP, invitation and bank card fields, plus a
 * nested userinfo object that repeats a subset of the same fields.
 */
package com.prirerex.xiaoyi.bean

class UserBean {
    var id = 0
    var username: String? = null
    var nickname: String? = null
    var mobile: String? = null
    var avatar: String? = null
    var score = 0
    var token: String? = null
    var user_id = 0
    var is_vip = 0
    var vip_end_time: String? = null
    var invitation_code: String? = null
    var invitation_code_ewm: String? = null
    var createtime = 0
    var expiretime = 0
    var expires_in = 0
    /**
     * Bank card fields default to empty strings rather than null, so they can be read without null
     * checks.
     */
    var bankcard_name = ""
    var bankcard_number = ""
    var bankcard_id_number = ""
    var bankcard_mobile = ""
    //客服电话
    var service_tel = ""

    var type = ""
    var prevtime = 0
    var userinfo: UserinfoBean? = null

    class UserinfoBean {
        var id = 0
        var username: String? = null
        var nickname: String? = null
        var mobile: String? = null
        var avatar: String? = null
        var score = 0
        var token: String? = null
        var user_id = 0
        var createtime = 0
        var expiretime = 0
        var expires_in = 0

    }

}
