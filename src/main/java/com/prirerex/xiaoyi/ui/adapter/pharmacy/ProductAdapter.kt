/*
 * Inflates one item_home_pro_4_1 row per string in the list; convert sets nothing, so each row
 * keeps the layout's defaults.
 */
package com.prirerex.xiaoyi.ui.adapter.pharmacy

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R

class ProductAdapter(data: List<String>?) : BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_home_pro_4_1, data as MutableList<String>?) {
    override fun convert(helper: BaseViewHolder, item: String) {

    }
}
