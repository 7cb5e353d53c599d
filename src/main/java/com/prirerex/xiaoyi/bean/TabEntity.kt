/*
 * Adapts a title and two icon ints to the tab layout library's CustomTabEntity interface, with
 * each getter returning its constructor value unchanged.
 */
package com.prirerex.xiaoyi.bean

import com.flyco.tablayout.listener.CustomTabEntity

class TabEntity(
    var title: String,
    private var selectedIcon: Int,
    private var unSelectedIcon: Int
) : CustomTabEntity {
    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }

}
