/*
 * Binds each goods entry to a row with its thumbnail, name and minimum price, plus a checkbox that
 * writes back into the entry's isCheck; setType shows or hides that checkbox on every row at once.
 */
package com.prirerex.xiaoyi.ui.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.CommenlyGoodsCheckBean
import com.prirerex.xiaoyi.utils.glide.GlideUtils

class CommonlyAdapter(list: List<CommenlyGoodsCheckBean.List2Bean>?) : BaseQuickAdapter<CommenlyGoodsCheckBean.List2Bean, BaseViewHolder>(R.layout.item_commonly, list as MutableList<CommenlyGoodsCheckBean.List2Bean>?){

    /**
     * 0 hides every row's checkbox; any other value shows it.
     */
    private var mType:Int = 0

    override fun convert(holder: BaseViewHolder, item: CommenlyGoodsCheckBean.List2Bean) {
        GlideUtils.showImageView(context, R.mipmap.ic_placeholder_1_1, item.goods!!.thumbnailimage,holder.getView(R.id.user_img))
        holder.setText(R.id.name,item.goods!!.name)
                .setText(R.id.money,item.goods!!.min_price)
        val checkBox: CheckBox = holder.getView(R.id.checkbox)
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            item.isCheck = isChecked
        }
        // The listener is replaced first, so this assignment writes the item's own value back to
        // it instead of firing a recycled view's listener that belongs to a previous item.
        checkBox.isChecked = item.isCheck
        if(mType == 0){
            holder.setGone(R.id.checkbox,true)
        }else{
            holder.setGone(R.id.checkbox,false)
        }
    }

    fun setType(type:Int){
        mType = type
        notifyDataSetChanged()
    }
}
