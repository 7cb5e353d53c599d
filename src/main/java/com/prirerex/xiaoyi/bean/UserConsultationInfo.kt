/*
 * Pairs one consultation with a Doctors value; both default to fresh instances.
 */
package com.prirerex.xiaoyi.bean

data class UserConsultationInfo(
    var UserConsultation: UserConsultation = UserConsultation(),
    var doctors: Doctors = Doctors()
)
