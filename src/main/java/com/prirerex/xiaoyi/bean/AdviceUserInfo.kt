/*
 * Advice for one reservation: diagnosis, advice text, doctor, star rating and prescribed goods.
 * The prescription list is null when the reply leaves it out.
 */
package com.prirerex.xiaoyi.bean

class AdviceUserInfo {
    var user_reservation_id: Int = 0
    var advicePrescription: List<AdvicePrescriptionBean>? = null
    var diagnosis: String? = null
    var advice: String? = null
    var doctors: String? = null
    var star: Int = 0

    class AdvicePrescriptionBean {
        var goods_name: String? = null
        var dosage: String? = null
        var goods_num: Int = 0
    }
}
