/*
 * One user in an advice list: id, name, creation time, site and avatar.
 */
package com.prirerex.xiaoyi.bean

class AdviceUserlistBean {
    var id: Int = 0
    var username: String? = null
    var createtime: String? = null
    var site: Int = 0
    var avatar: String? = null
}
