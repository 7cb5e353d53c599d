/*
 * A chat group entry: type, name, avatar and member list, which is empty by default.
 */
package com.prirerex.xiaoyi.bean

class ChatGroupUserBean {
    var type: Int = 0
    var name: String? = null
    var avatar: String? = null
    var memberList: List<String> = listOf()
}
