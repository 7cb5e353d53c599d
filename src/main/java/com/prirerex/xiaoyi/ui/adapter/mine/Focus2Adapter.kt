/*
 * Shows collected entries in item_focus_2 cells with title and image plus an edit-mode checkbox
 * ticked from choose. Whether the checkbox shows comes from the edit field of the item at position
 * 0, stored in the adapter and applied to each row bound after it.
 */
package com.prirerex.xiaoyi.ui.adapter.mine

import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.CollegeCollectBean
import com.prirerex.xiaoyi.utils.glide.GlideUtils

class Focus2Adapter(data: List<CollegeCollectBean.DataBean>?) :
    BaseQuickAdapter<CollegeCollectBean.DataBean,BaseViewHolder>(R.layout.item_focus_2,data as MutableList<CollegeCollectBean.DataBean>?) {

    private var edit = false
    override fun convert(helper: BaseViewHolder, item: CollegeCollectBean.DataBean) {
        helper.setText(R.id.tv_title,item.title)
        GlideUtils.showImageView(context, R.mipmap.ic_placeholder_1_1, item.image, helper.getView(R.id.image))
        val checkBox = helper.getView<CheckBox>(R.id.checkbox)
        if(helper.adapterPosition==0){
            edit = item.edit
        }
        // Outside edit mode isChecked is left untouched, since the box is hidden anyway.
        if(edit){
            checkBox.visibility = View.VISIBLE
            checkBox.isChecked = item.choose
        }else{
            checkBox.visibility = View.GONE
        }

    }
}
