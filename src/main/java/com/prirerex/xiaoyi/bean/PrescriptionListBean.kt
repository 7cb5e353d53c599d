/*
 * Only the nested DataBean row, with remarks and a creation time, holds data; the outer class has
 * none.
 */
package com.prirerex.xiaoyi.bean

class PrescriptionListBean {
    class DataBean {
        var remarks: String? = null
        var createtime: String? = null
    }
}
