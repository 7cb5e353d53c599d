/*
 * Shows each string as the name text of one item_sign_date row; the List parameter is cast to
 * MutableList so BaseQuickAdapter can take it.
 */
package com.prirerex.xiaoyi.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R

class SignDateAdapter(data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_sign_date,data as MutableList<String>?){
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.name,item)
    }
}
