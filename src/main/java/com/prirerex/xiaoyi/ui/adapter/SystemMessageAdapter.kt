/*
 * Shows one item_system_message row per string in the list; convert binds nothing, so each row
 * shows only what the layout itself holds.
 */
package com.prirerex.xiaoyi.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R

class SystemMessageAdapter(list: List<String>?): BaseQuickAdapter<String, BaseViewHolder>
    (R.layout.item_system_message,list as MutableList<String>?){
    override fun convert(holder: BaseViewHolder, item: String) {
    }
}
