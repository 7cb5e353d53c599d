/*
 * Global settings and app-wide mutable state held in one companion object: result codes, the login
 * type, the current advisory and video details, and two shared lists.
 */
package com.prirerex.xiaoyi

import com.prirerex.xiaoyi.bean.AdviceGoodsBean

class Constants {
    companion object {
        const val BASE_URL = "http://127.0.0.1:18080/"
        const val RESULT_CODE_1 = 1
        const val RESULT_CODE_2 = 2
        // 1 = doctor app, 2 = user app (MainActivity sets it)
        var LOGIN_TYPE = 0
        var ADVISORY_id = 0
        var VIDEO_NICK_NAME: String? = ""
        var VIDEO_AVATAR: String? = ""
        var PHONE_NUM: String? = ""
        var PHONE_WEB: String? = ""
        var ORDER_SN = ""
        /**
         * A val, so the list object stays the same for the app's life; only its contents change.
         */
        val SELECT_LIST: MutableList<AdviceGoodsBean> = ArrayList()
        val CHAT_ADD_SELECT_LIST: MutableList<String> = ArrayList()
    }
}
