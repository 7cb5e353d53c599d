/*
 * Shows one row per first-level category, each with its own grid of second-level entries. convert
 * gives every row a fresh NestedItemAdapter over item.list. Tapping an entry marks it as the row's
 * only selected one, redraws that grid and passes the entry to positionListener.
 */
package com.prirerex.xiaoyi.ui.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.GetCatListWebBean
import com.prirerex.xiaoyi.ext.init
import com.prirerex.xiaoyi.interface_.ItemPositionListener

class NestedAdapter(list: List<GetCatListWebBean.ListBeanX>?) : BaseQuickAdapter<GetCatListWebBean.ListBeanX, BaseViewHolder>(R.layout.item_nested_layout_style, list as MutableList<GetCatListWebBean.ListBeanX>?) {
    /**
     * Span count for each inner GridLayoutManager; it is read at bind time, so a change only
     * reaches rows bound afterwards.
     */
    var numberOfRows: Int = 1
    var positionListener: ItemPositionListener? = null
    override fun convert(holder: BaseViewHolder, item: GetCatListWebBean.ListBeanX) {
        //得到子RecycleView
        val nestedItemsRv = holder.getView<RecyclerView>(R.id.nested_rv)
        //将ListBeanX第二层的数据源传入适配器
        val adapter = NestedItemAdapter(item.list as ArrayList<GetCatListWebBean.ListBeanX.ListBean>?)
        // Tapping position 2 sets isSelect true on entry 2 and false on every other entry of this
        // row; other rows keep their selection.
        adapter.setOnItemClickListener { adapter, _, position ->
            item.list.forEachIndexed { index, listBean ->
                if (index == position) {
                    listBean.isSelect = true
                } else {
                    listBean.isSelect = false
                }
            }
            adapter.notifyDataSetChanged()
            if (this.positionListener != null) {
                this.positionListener?.position(adapter.getItem(position) as GetCatListWebBean.ListBeanX.ListBean)
            }
        }
        //设置布局管理器
        nestedItemsRv.init(GridLayoutManager(context, numberOfRows), adapter, false)
    }

    fun setItemPositionListener(listener: ItemPositionListener) {
        this.positionListener = listener
    }
}
