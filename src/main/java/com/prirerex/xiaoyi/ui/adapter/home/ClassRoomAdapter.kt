/*
 * Gives the list one item_class_room row for each string it holds.
 */
package com.prirerex.xiaoyi.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R

class ClassRoomAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_class_room, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
    }
}
