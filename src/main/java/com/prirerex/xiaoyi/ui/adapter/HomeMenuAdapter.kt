/*
 * Binds each navigation category to a menu cell: its name becomes the title text, and Glide loads
 * whatever the item's id holds into the image view.
 */
package com.prirerex.xiaoyi.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.HomeEntity

class HomeMenuAdapter(data: MutableList<HomeEntity.NavCateListBean>?) : BaseQuickAdapter<HomeEntity.NavCateListBean, BaseViewHolder>(R.layout.item_home_menu_2, data) {

    override fun convert(holder: BaseViewHolder, item: HomeEntity.NavCateListBean) {
        holder.setText(R.id.title, item.name)
        Glide.with(context).load(item.id).into(holder.getView<ImageView>(R.id.img))
    }

}
