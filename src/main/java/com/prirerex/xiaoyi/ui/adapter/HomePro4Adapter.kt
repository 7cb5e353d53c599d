/*
 * Renders the home goods section as a two-column grid inside a single vlayout row. convert passes
 * goodsList to a nested HomePro4ItemAdapter, and a tap opens CheckMerchantActivity with the tapped
 * goods' id under "goods_id".
 */
package com.prirerex.xiaoyi.ui.adapter

import android.os.Bundle
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.user.R
import com.prirerex.xiaoyi.bean.IndexListBean
import com.prirerex.xiaoyi.ui.activity.pharmacy.CheckMerchantActivity

class HomePro4Adapter(layoutHelper: LayoutHelper, layoutResId: Int, data: List<IndexListBean>?) :
    BaseVlayoutAdapter<IndexListBean>(layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {


    override fun convert(helper: BaseViewHolder, item: IndexListBean?, position: Int, offsetTotal: Int) {
        // A null bean skips binding, so the row keeps its previous grid and listener.
        if (item == null) return
        val recyclerView: RecyclerView = helper.getView(R.id.recycler)
        val adapter = HomePro4ItemAdapter(item.goodsList as MutableList<IndexListBean.GoodsListBean>?)
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        // The span count of 2 gives two goods per grid row; for example, five goods fill three
        // rows.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context,2)
        recyclerView.adapter = adapter

        adapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // The id is looked up again in item.goodsList by the tapped index. If the list or the
            // id is null, a NullPointerException is thrown.
            bundle.putInt("goods_id",  item.goodsList?.get(position)?.id ?: throw NullPointerException())
            CheckMerchantActivity.startCheckMerchantActivity(mContext,bundle)
        }

    }

    /**
     * Fixed at one row, because the whole goods grid is a single vlayout item.
     */
    override fun getItemCount(): Int = 1
}
