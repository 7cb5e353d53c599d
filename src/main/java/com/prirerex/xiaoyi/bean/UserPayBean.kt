/*
 * Payment reply whose only field, info, has no fixed type.
 */
package com.prirerex.xiaoyi.bean

class UserPayBean {
    var info: Any? = null
}
