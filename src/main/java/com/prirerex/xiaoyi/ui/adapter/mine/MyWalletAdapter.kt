/*
 * Binds money log entries into the same item_wallet layout used for score logs, with memo as the
 * title, createtime as text and a signed amount in des.
 */
package com.prirerex.xiaoyi.ui.adapter.mine

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.MoneyListBean

class MyWalletAdapter(data: MutableList<MoneyListBean.ListBean>?) :
    BaseQuickAdapter<MoneyListBean.ListBean, BaseViewHolder>(R.layout.item_wallet, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: MoneyListBean.ListBean) {
        holder
                .setText(R.id.title,item.memo)
                .setText(R.id.time,item.createtime.toString())

        val des = holder.getView<TextView>(R.id.des)
        // Type 1 turns money 5.00 into "+5.00" in red, and type 2 turns it into "-5.00" in the
        // first-text colour; other types set neither text nor colour on des.
        when(item.type){
            1->{
                des.text = "+${item.money}"
                des.setTextColor(ContextCompat.getColor(context,R.color.air_color_red))
            }
            2->{
                des.text = "-${item.money}"
                des.setTextColor(ContextCompat.getColor(context,R.color.color_first_text))
            }
        }
    }

}
