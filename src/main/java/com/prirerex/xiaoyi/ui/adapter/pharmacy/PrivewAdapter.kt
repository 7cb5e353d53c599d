/*
 * Lists order preview groups per shop. Each row sets the shop name and hosts a nested list of that
 * shop's goods, bound by OrderPrivewAdapter.
 */
package com.prirerex.xiaoyi.ui.adapter.pharmacy

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.OrderPreviewBean

class PrivewAdapter(data: ArrayList<OrderPreviewBean.ListBean>?) :
    BaseQuickAdapter<OrderPreviewBean.ListBean, BaseViewHolder>(
        R.layout.item_prview, data) {
    override fun convert(holder: BaseViewHolder, item: OrderPreviewBean.ListBean) {
        holder.setText(R.id.name,item.shop_name)

        // A new inner adapter on each bind ties the nested list to the current shop's goods, even
        // after the row is recycled.
        val mAdapter = OrderPrivewAdapter(item.goods)
        val itemRv = holder.getView<RecyclerView>(R.id.item_rv)
        // setHasFixedSize tells the inner list that adapter changes do not change its size; nested
        // scrolling is turned off on the next line.
        itemRv.setHasFixedSize(true)
        itemRv.isNestedScrollingEnabled = false
        itemRv.layoutManager = LinearLayoutManager(itemRv.context)
        itemRv.adapter = mAdapter
    }

}
