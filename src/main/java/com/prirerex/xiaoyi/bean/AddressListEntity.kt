package com.prirerex.xiaoyi.bean

class AddressListEntity {
    /**
     * id : 5
     * province_id : 230000
     * city_id : 230700
     * area_id : 110101
     * user_id : 5
     * name : 1
     * province : 上海市
     * city : 上海市
     * area : 东城区
     * address : 34555
     * is_default : 1
     * create_time : 1551512890
     * delete_time : null
     */
    var id:Int=0
    /**
     * Ids are Int here, while AddressEntity holds them as String.
     */
    var province_id:Int=0
    var city_id:Int=0
    var area_id:Int=0
    var user_id:Int=0
    var name:String? = null
    var phone:String? = null
    var province:String? = null
    var city:String? = null
    var area:String? = null
    var address:String? = null
    var is_default:Int=0
    var create_time:Int=0
    /**
     * Any? because the sample only ever shows null.
     */
    var delete_time: Any? = null
}
