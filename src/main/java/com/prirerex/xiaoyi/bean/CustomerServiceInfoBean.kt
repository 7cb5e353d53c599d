/*
 * Customer service contact details under info: a phone number and online service text.
 */
package com.prirerex.xiaoyi.bean

class CustomerServiceInfoBean {
    var info: InfoBean = InfoBean()

    class InfoBean {
        var phone: String? = null
        var online: String? = null
    }
}
