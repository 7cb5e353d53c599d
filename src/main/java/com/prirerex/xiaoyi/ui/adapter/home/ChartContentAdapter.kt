/*
 * Shows a list of strings, one item_chat_content_date row per string, each written unchanged into
 * the content text view.
 */
package com.prirerex.xiaoyi.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R

class ChartContentAdapter(data: ArrayList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_chat_content_date,data)
{
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.content,item)
    }
}
