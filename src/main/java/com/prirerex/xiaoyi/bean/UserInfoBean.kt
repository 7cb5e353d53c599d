/*
 * Profile reply: inside list sit the avatar, nickname, mobile, balance, coupon, advice and score
 * counts, QR and invitation data, ID and bank details, and an emergency contact. Most string
 * fields start empty rather than null; nickname, real_name, bank_card, alipay and the emergency
 * fields may be null.
 */
package com.prirerex.xiaoyi.bean

class UserInfoBean {
    var list: ListBean = ListBean()

    class ListBean {
        var avatar: String = ""
        var nickname: String? = null
        var mobile: String = ""
        var money: String = ""
        var coupon: Int = 0
        var advice: Int = 0
        var score: Int = 0
        var qr_url: String = ""
        var invitation_code: String = ""
        var jkimage: String = ""
        var id_card: String = ""
        var real_name: String? = null
        var bank_card: String? = null
        var alipay: String? = null
        var emergency_name: String? = null
        var emergency: String? = null
    }
}
