/*
 * Shows the cart grouped by shop: each outer row has the shop name, a shop checkbox and a nested
 * list of that shop's goods drawn by ShopCartItemAdapter. Clicks on a goods checkbox or on its
 * minus and plus buttons become calls on a ShopCartItemClick listener, with the shop row position
 * as level1 and the goods position as level2. Quantities and selection are never changed here, so
 * the listener must update the data and rebind before the screen changes.
 */
package com.prirerex.xiaoyi.ui.adapter.pharmacy

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R

class ShopCartAdapter(data: List<GetShopCartBean.ListBean>?) :
    BaseQuickAdapter<GetShopCartBean.ListBean, BaseViewHolder>(R.layout.item_shop_cart_head, data as MutableList<GetShopCartBean.ListBean>?) {

    override fun convert(holder: BaseViewHolder, item: GetShopCartBean.ListBean) {
        holder.setText(R.id.more_tv, item.shop_name)
        val recyclerView = holder.getView<RecyclerView>(R.id.recycler)
        // A new child adapter is built on every bind, so the nested list follows this shop's
        // current goods and carries a fresh click listener bound to this item.
        val adapter = ShopCartItemAdapter(item.goods)
        val checkBox = holder.getView<CheckBox>(R.id.hide_radius_none)
        checkBox.isChecked=item.isSelect
        recyclerView.run {
            setHasFixedSize(true)
            // Nested scrolling is off so the inner list does not scroll by itself inside the outer
            // list.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        //添加需要子布局的点击监听，将子布局的id添加进去
        adapter.addChildClickViewIds(R.id.checkbox, R.id.jian, R.id.jia)
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            //子布局点击监听回调
            override fun onItemChildClick(
                baseAdapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val goodsBeans = item.goods
                when (view.id) {
                    R.id.checkbox -> {
                        LogUtils.e(holder.adapterPosition)
                        adapterClick?.itemSelect(holder.adapterPosition, position)
                    }
                    R.id.jian -> {
                        val goodsBean = goodsBeans[position]
                        // buy_num is text: for a buy_num of "1" the new count is 0, so a toast is
                        // shown and no update is sent.
                        val num = goodsBean.buy_num.toInt() - 1
                        if (num == 0){
                            ToastUtils.showShort("数量最小为1")
                            return
                        }
                        // The new quantity goes out both as an Int and as text, along with the
                        // goods entry's id as sku_id, gid as goods_id and is_checking as type.
                        adapterClick?.upData(
                            holder.adapterPosition,
                            position,
                            num,
                            goodsBean.id,
                            goodsBean.gid,
                            num.toString(),
                            goodsBean.is_checking
                        )
                    }
                    R.id.jia -> {
                        val goodsBean = goodsBeans[position]
                        val num = goodsBean.buy_num.toInt() + 1
                        adapterClick?.upData(
                            holder.adapterPosition,
                            position,
                            num,
                            goodsBean.id,
                            goodsBean.gid,
                            num.toString(),
                            goodsBean.is_checking
                        )
                    }
                }
            }
        })

    }

    /**
     * Stays null until setShopCartAdapterClick is called, and until then every child click is
     * ignored.
     */
    var adapterClick: ShopCartItemClick? = null
    interface ShopCartItemClick {
        fun itemSelect(level1: Int, level2: Int)
        fun upData(level1: Int, level2: Int, number: Int, sku_id: Int, goods_id:Int,
                   buys_num:String,type:Int)
    }
     fun setShopCartAdapterClick(click: ShopCartItemClick) {
        adapterClick = click
    }
}
