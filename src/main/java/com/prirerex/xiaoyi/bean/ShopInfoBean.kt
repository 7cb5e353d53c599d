/*
 * Shop header: avatar, nickname and an int count, inside info that starts as an empty instance.
 */
package com.prirerex.xiaoyi.bean

class ShopInfoBean {
    var info: InfoBean = InfoBean()

    class InfoBean {
        var avatar: String? = null
        var nickname: String? = null
        var num: Int = 0
    }
}
