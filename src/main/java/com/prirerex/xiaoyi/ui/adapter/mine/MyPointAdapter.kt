/*
 * Binds score log entries into item_wallet rows, with memo as the title, createtime as text, and a
 * des field whose sign and colour depend on type.
 */
package com.prirerex.xiaoyi.ui.adapter.mine

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.UserScoreLogBean

class MyPointAdapter(data: MutableList<UserScoreLogBean.ListBean>?) :
    BaseQuickAdapter<UserScoreLogBean.ListBean, BaseViewHolder>(R.layout.item_wallet, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: UserScoreLogBean.ListBean) {
        holder
                .setText(R.id.title,item.memo)
                .setText(R.id.time,item.createtime.toString())

        val des = holder.getView<TextView>(R.id.des)
        // Type 1 turns a score of 10 into "+10" in red, and type 2 turns it into "-10" in the
        // first-text colour; any other type sets neither text nor colour on des.
        when(item.type){
            1->{
                des.text = "+${item.score}"
                des.setTextColor(ContextCompat.getColor(context,R.color.air_color_red))
            }
            2->{
                des.text = "-${item.score}"
                des.setTextColor(ContextCompat.getColor(context,R.color.color_first_text))
            }
        }
    }

}
