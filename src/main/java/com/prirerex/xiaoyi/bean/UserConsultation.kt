/*
 * Holds one consultation record as a mutable data class: complaint, histories, diagnosis, the two
 * doctor ids, user and reservation ids, material strings and payment fields.
 */
package com.prirerex.xiaoyi.bean

/**
 * Every parameter has a default, so a no-argument instance can be built; diagnosis is the only
 * nullable field.
 */
data class UserConsultation(
    var advice: Any = Any(),
    var chief_complaint: String = "",
    var createtime: Int = 0,
    var delete_time: Any = Any(),
    var diagnosis: String? = null,
    var doctors_id: Int = 0,
    var doctors_id2: Int = 0,
    var history_of_present_illness: String = "",
    var id: Int = 0,
    var material: ArrayList<String> = ArrayList(),
    var money: String = "",
    var past_history: String = "",
    var pay_status: Int = 0,
    var pay_time: Any = Any(),
    var remark: Any = Any(),
    var updatetime: Int = 0,
    var user_id: Int = 0,
    var user_reservation_id: Int = 0
)
