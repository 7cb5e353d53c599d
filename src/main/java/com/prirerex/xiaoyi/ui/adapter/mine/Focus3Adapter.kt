/*
 * Shows collected doctors in item_focus_3 cells with username, introduction, department and
 * publicity image, plus a checkbox that appears in edit mode and mirrors choose. The edit flag
 * comes from the item at position 0 and is kept in the adapter for every row bound after it.
 */
package com.prirerex.xiaoyi.ui.adapter.mine

import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.DoctorCollectBean
import com.prirerex.xiaoyi.utils.glide.GlideUtils

class Focus3Adapter(data: List<DoctorCollectBean.DataBean>?) :
    BaseQuickAdapter<DoctorCollectBean.DataBean,BaseViewHolder>(R.layout.item_focus_3,data as MutableList<DoctorCollectBean.DataBean>?) {
    private var edit = false

    override fun convert(helper: BaseViewHolder, item: DoctorCollectBean.DataBean) {
        helper.setText(R.id.tv_title,item.username)
            .setText(R.id.tv_content,item.introduction)
            .setText(R.id.btType,item.department)

        GlideUtils.showImageView(context, R.mipmap.ic_placeholder_1_1, item.publicity_images, helper.getView(R.id.image))

        val checkBox = helper.getView<CheckBox>(R.id.checkbox)
        // A one-item list takes its flag from that item alone; an empty list binds nothing, so
        // edit stays false.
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
