/*
 * Lists one-key preview orders grouped by shop. Each row shows the shop name and fills its own
 * nested RecyclerView with that shop's goods through OnekeyOrderPrivewAdapter.
 */
package com.prirerex.xiaoyi.ui.adapter.pharmacy

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.OneKeyOrderPreviewBean

class OneKeyPrivewAdapter(data: ArrayList<OneKeyOrderPreviewBean.ListBean>?) :
    BaseQuickAdapter<OneKeyOrderPreviewBean.ListBean, BaseViewHolder>(
        R.layout.item_prview, data) {
    override fun convert(holder: BaseViewHolder, item: OneKeyOrderPreviewBean.ListBean) {
        holder.setText(R.id.name,item.shop_name)

        // A fresh inner adapter is built on every bind, so a recycled row never keeps the previous
        // shop's goods.
        val mAdapter = OnekeyOrderPrivewAdapter(item.goods)
        val itemRv = holder.getView<RecyclerView>(R.id.item_rv)
        itemRv.setHasFixedSize(true)
        // Nested scrolling is off so the inner list does not scroll by itself inside the outer
        // one.
        itemRv.isNestedScrollingEnabled = false
        itemRv.layoutManager = LinearLayoutManager(itemRv.context)
        itemRv.adapter = mAdapter
    }

}
