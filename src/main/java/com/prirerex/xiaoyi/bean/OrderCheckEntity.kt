/*
 * Pairs a diagnosis text with a nullable list of material strings.
 */
package com.prirerex.xiaoyi.bean

import java.util.ArrayList

class OrderCheckEntity {
    var diagnosis: String? = null // 诊断结果
    var material: ArrayList<String>? = null // 资料
}
