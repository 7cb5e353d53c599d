package com.prirerex.xiaoyi.interface_

import com.prirerex.xiaoyi.bean.GetCatListWebBean

/** Told which inner item of a NestedAdapter row was chosen. */
interface ItemPositionListener {
    /**
     * Receives the chosen inner bean itself, not its index.
     */
    fun position(bean: GetCatListWebBean.ListBeanX.ListBean)
}
