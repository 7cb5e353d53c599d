/*
 * Reservation reply carrying only a room id, which starts at 0.
 */
package com.prirerex.xiaoyi.bean

class UserReservationBean {
    var room_id: Int = 0
}
