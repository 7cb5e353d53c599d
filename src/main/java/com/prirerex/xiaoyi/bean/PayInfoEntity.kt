/*
 * Carries the parameters for one payment: the fields WeChat Pay needs, an Alipay invocation string
 * and the order identifiers.
 */
package com.prirerex.xiaoyi.bean

class PayInfoEntity {
    var timestamp: Long = 0
    var order_money: Long = 0
    var pay_type: Int? = 0
    var noncestr: String? = ""
    var appid:String? = ""//微信支付appid
    var partnerid:String? = ""//微信支付partnerid
    var prepayid:String? = ""//微信支付prepayid
    /**
     * Unlike the other strings here, this defaults to null rather than empty.
     */
    var sign:String? = null//微信支付sign
    var al_string:String? = ""//支付宝支付串 给支付宝支付唤起用的
    var order_sn: String? = ""
}
