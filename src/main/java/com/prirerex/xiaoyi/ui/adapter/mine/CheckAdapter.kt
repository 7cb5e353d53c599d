/*
 * Binds each OrderCheckingUserListBean.DataBean to an item_my_check_head card with shop nickname,
 * goods count, total price and a status label, then fills the card's recycler LinearLayout with
 * one inflated item_order_second view per order_goods entry. The goods rows are built by hand, not
 * by a nested adapter, so the layout is cleared and rebuilt on every bind.
 */
package com.prirerex.xiaoyi.ui.adapter.mine

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.view.LayoutInflater
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.OrderCheckingUserListBean
import com.prirerex.xiaoyi.utils.glide.GlideUtils

class CheckAdapter(data: List<OrderCheckingUserListBean.DataBean>?) :
    BaseQuickAdapter<OrderCheckingUserListBean.DataBean, BaseViewHolder>(R.layout.item_my_check_head, data as MutableList<OrderCheckingUserListBean.DataBean>?) {

    override fun convert(helper: BaseViewHolder, item:  OrderCheckingUserListBean.DataBean) {
        // shop and order_goods are asserted non-null, so a bean lacking either throws during
        // binding.
        helper.setText(R.id.busName,item.shop!!.nickname)
            .setText(R.id.count,item.order_goods!!.size.toString())
            .setText(R.id.all_price,"合计："+item.order_price)
        val view = helper.getView<TextView>(R.id.status)
        // Statuses 1 to 5 map to labels; any other value sets no text, leaving whatever a recycled
        // view held.
        when(item.checking_status){
            1->{
                view.text = "已付款"
            }
            2->{
                view.text = "已采样"
            }
            3->{
                view.text = "送检中"
            }
            4->{
                view.text = "检测中"
            }
            5->{
                view.text = "报告单"
            }
        }
        val linearLayout = helper.getView<LinearLayout>(R.id.recycler)
        // Clearing first keeps goods rows from a previously bound order from piling up in a
        // recycled card.
        if (linearLayout.childCount > 0) {
            linearLayout.removeAllViews()
        }
        var i = 0;
        val size = item.order_goods!!.size;
        while (i < size){
            val bean = item.order_goods!![i]
            // Example: an order with 3 goods inflates 3 rows, each with image, name, price and "x"
            // plus goods_num.
            val goodsView = LayoutInflater.from(context).inflate(R.layout.item_order_second, null)
            val imageView = goodsView.findViewById<ImageView>(R.id.user_img)
            val name = goodsView.findViewById<TextView>(R.id.name)
            val price = goodsView.findViewById<TextView>(R.id.money)
            val num = goodsView.findViewById<TextView>(R.id.num)
            GlideUtils.showImageView(context,R.mipmap.ic_placeholder_1_1,bean.images,imageView)
            name.text = bean.goods_name
            price.text = bean.goods_price
            num.text = "x"+bean.goods_num
            linearLayout.addView(goodsView)
            i++
        }


    }
}
