/*
 * One advisory entry: diagnosis, chief complaint and creation time.
 */
package com.prirerex.xiaoyi.bean

class GetDoctorsAdvisoryListBean {
    class DataBean {
        var diagnosis: String? = null
        var chief_complaint: String? = null
        var createtime: String? = null
    }
}
