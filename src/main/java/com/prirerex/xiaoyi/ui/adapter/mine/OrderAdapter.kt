/*
 * Renders each order as an item_my_order_header card showing goods count, total price, shop name,
 * a status label with up to two action buttons, and a nested list of goods rows. The status string
 * picks the label, which of btn1 and btn2 are visible and what they say. The goods rows are not a
 * RecyclerView: each binding clears a plain LinearLayout and inflates one item_order_second view
 * per goods entry, so the cost grows with the number of goods in the order.
 */
package com.prirerex.xiaoyi.ui.adapter.mine

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.OrderListBean
import com.prirerex.xiaoyi.utils.glide.GlideUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class OrderAdapter(data:ArrayList<OrderListBean.DataBean>) :BaseQuickAdapter<OrderListBean.DataBean,BaseViewHolder>(R.layout.item_my_order_header,data) {

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun convert(holder: BaseViewHolder, item: OrderListBean.DataBean) {
        val count = holder.getView<TextView>(R.id.count)
        val allPrice = holder.getView<TextView>(R.id.all_price)

        // The count is the number of goods entries, not the sum of goods_num; two lines with
        // quantities 3 and 1 show 2.
        count.text = item.order_goods.size.toString()
        allPrice.text = "合计：${item.order_price}"

        holder.setText(R.id.busName,item.shop.nickname)

        val btn1 = holder.getView<TextView>(R.id.btn1)
        val btn2 = holder.getView<QMUIRoundButton>(R.id.btn2)

        // status is matched as a string, so only "1" through "7" hit a branch; for example "3"
        // shows both buttons as confirm receipt and view logistics, while "6" and "7" hide both.
        when(item.status){
            "1" ->{
                holder.setText(R.id.status,"待付款")
                btn1.text = "去付款"
                btn1.visibility = View.VISIBLE
                btn2.visibility = View.VISIBLE
                btn2.text = "取消订单"
            }
            "2" ->{
                holder.setText(R.id.status,"待发货")
                btn2.text = "查看订单"
                btn1.visibility = View.GONE
                btn2.visibility = View.VISIBLE
            }
            "3" ->{
                holder.setText(R.id.status,"待收货")
                btn1.visibility = View.VISIBLE
                btn1.text = "确认收货"
                btn2.visibility = View.VISIBLE
                btn2.text = "查看物流"
            }
            "4" ->{
                holder.setText(R.id.status,"已完成")
                btn1.text = "去评价"
                btn2.text = "查看物流"
                btn1.visibility = View.VISIBLE
                btn2.visibility = View.VISIBLE
            }
            "5" ->{
                holder.setText(R.id.status,"待评价")
                btn1.text = "去评价"
                btn1.visibility = View.VISIBLE
                btn2.visibility = View.GONE
            }
            "6" ->{
                holder.setText(R.id.status,"退货")
                btn1.visibility = View.GONE
                btn2.visibility = View.GONE
            }
            "7" ->{
                holder.setText(R.id.status,"订单已取消")
                btn1.visibility = View.GONE
                btn2.visibility = View.GONE
            }
        }

        // Rebuild the goods rows of this order
        val recycler = holder.getView<LinearLayout>(R.id.recycler)
        // A recycled holder still contains the previous order's goods views, so they are removed
        // before this order's rows are added, or goods would pile up across bindings.
        if(recycler.childCount > 0){
            recycler.removeAllViews()
        }
        for (i in 0 until  item.order_goods.size){
            val bean = item.order_goods[i]
            // With a null parent the root layout params from item_order_second are not applied, so
            // addView gives the row the LinearLayout's default params.
            val v = LayoutInflater.from(context).inflate(R.layout.item_order_second,null)
            val user_img = v.findViewById<ImageView>(R.id.user_img)
            val name = v.findViewById<TextView>(R.id.name)
            val money = v.findViewById<TextView>(R.id.money)
            val num = v.findViewById<TextView>(R.id.num)

            GlideUtils.showImageView(context,R.mipmap.ic_placeholder_1_1,bean.images,user_img)
            name.text = bean.goods_name
            // The price follows a full-width yuan sign and the quantity follows an x; goods_num 2
            // shows x2.
            money.text = "￥ ${bean.goods_price}"
            num.text = "x${bean.goods_num}"
            recycler.addView(v)
        }
    }

}
