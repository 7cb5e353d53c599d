/*
 * Binds item_evaluate rows from a list of strings; convert sets no views, so each row shows only
 * the layout's own content.
 */
package com.prirerex.xiaoyi.ui.adapter.pharmacy

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R

class ProEvaluateAdapter(data: List<String>?) : BaseQuickAdapter<String,
        BaseViewHolder>(R.layout.item_evaluate, data as MutableList<String>?) {
    override fun convert(helper: BaseViewHolder, item: String) {

    }

}
