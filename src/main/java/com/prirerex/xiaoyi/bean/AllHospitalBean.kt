/*
 * Two nested hospital record types; the outer class has no members of its own and only groups
 * them.
 */
package com.prirerex.xiaoyi.bean

class AllHospitalBean {
    /**
     * Extends ArrayList, so it can be passed wherever a list of HospitalBeanItem is expected.
     */
    class HospitalBean : ArrayList<HospitalBeanItem>()
    /**
     * Every parameter has a default, so a record can be built with no arguments.
     */
    data class HospitalBeanItem(
        var createtime: Int = 0,
        var deletetime: Any = Any(),
        var department_ids: String = "",
        var first_word: String = "",
        var id: Int = 0,
        var name: String = "",
        var sort: Int = 0,
        var status: Int = 0,
        var updatetime: Int = 0
    )
}
