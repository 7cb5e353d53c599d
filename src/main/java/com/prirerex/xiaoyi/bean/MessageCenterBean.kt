package com.prirerex.xiaoyi.bean

/**
 * All four message kinds share PropertyMessageBean, so one type must cover every category's
 * fields.
 */
class MessageCenterBean {
    /**
     * property_message : {"id":1,"createtime":"2020-02-11 22:29:33","updatetime":"2019-09-27 11:28:21","name":"物业信息","logo":11,"memo":"谣言显示记录显示"}
     * know_how_message : {"id":3,"createtime":"2020-02-11 22:29:33","updatetime":"2019-09-27 11:28:21","name":"知识信息","logo":57,"memo":"谣言显示记录显示"}
     * member_message : {"id":5,"createtime":"2020-02-11 22:29:33","updatetime":"2019-09-27 11:28:21","name":"物业信息","logo":11,"memo":"谣言显示记录显示"}
     * system_message : {"id":2,"createtime":"2019-09-27 11:28:25","updatetime":"2019-09-27 11:28:21","name":"系统消息","logo":21,"memo":"谣言显示记录显示"}
     */

    var property_message: PropertyMessageBean? = null
    var know_how_message: PropertyMessageBean? = null
    var member_message: PropertyMessageBean? = null
    var system_message: PropertyMessageBean? = null

    /**
     * Updatetime appears in the samples but has no field here, so it is dropped when parsing. Logo
     * is an Int in the samples, not an image URL string.
     */
    class PropertyMessageBean {
        /**
         * id : 1
         * createtime : 2020-02-11 22:29:33
         * updatetime : 2019-09-27 11:28:21
         * name : 物业信息
         * logo : 11
         * memo : 谣言显示记录显示
         */

        var id = 0
        var name: String? = null
        var logo = 0
        var memo: String? = null
        var createtime: String? = null
    }
}
