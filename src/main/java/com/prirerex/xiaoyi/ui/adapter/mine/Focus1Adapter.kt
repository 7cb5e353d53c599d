/*
 * Shows collected goods in item_focus_1 cells with name, min_price and thumbnail, plus a checkbox
 * shown only in edit mode and ticked from choose. The edit mode is read from the edit field of the
 * item at adapter position 0 and kept in the adapter, so every row bound after it follows the
 * first row's flag.
 */
package com.prirerex.xiaoyi.ui.adapter.mine

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.MyGoodsCollect
import com.prirerex.xiaoyi.utils.glide.GlideUtils

class Focus1Adapter(data: List<MyGoodsCollect.DataBean>?) : BaseQuickAdapter<MyGoodsCollect.DataBean ,BaseViewHolder>(R.layout.item_focus_1,data as MutableList<MyGoodsCollect.DataBean>?) {

    private var edit = false

    override fun convert(helper: BaseViewHolder, item: MyGoodsCollect.DataBean) {
        helper.setText(R.id.tv_title, item.name)
            .setText(R.id.money, item.min_price)
        val imageView = helper.getView<ImageView>(R.id.image)
        GlideUtils.showImageView(context, R.mipmap.ic_placeholder_1_1, item.thumbnailimage, imageView)
        val checkBox = helper.getView<CheckBox>(R.id.checkbox)
        // The flag only changes when position 0 is bound; rows bound before that keep the
        // previously stored value.
        if(helper.adapterPosition==0){
            edit = item.edit
        }
        if(edit){
            checkBox.visibility = View.VISIBLE
            checkBox.isChecked = item.choose
        }else{
            checkBox.visibility = View.GONE
        }
    }
}
