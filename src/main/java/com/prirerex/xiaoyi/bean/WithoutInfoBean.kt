/*
 * One withdrawal's details: mode, account, time, amount and a proof image, inside info that starts
 * non-null.
 */
package com.prirerex.xiaoyi.bean

class WithoutInfoBean {
    var info: InfoBean = InfoBean()

    class InfoBean {
        var mode: Int = 0
        var account: String? = null
        var createtime: String? = null
        var money: String? = null
        var prove_image: String? = null
    }
}
