/*
 * Backs a list of strings with item_logistics rows, casting the list to the MutableList type that
 * BaseQuickAdapter takes.
 */
package com.prirerex.xiaoyi.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R

class LogisticsAdapter(list: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_logistics, list as MutableList<String>?) {

    override fun convert(holder: BaseViewHolder, item: String) {
    }

}
