/*
 * Data class whose fields default to empty strings, an empty list or 0.
 */
package com.prirerex.xiaoyi.bean

data class Doctors(
    var avatar: String = "",
    var id: Int = 0,
    var introduction: String = "",
    var label: List<String> = listOf(),
    var position: String = "",
    var username: String = ""
)
