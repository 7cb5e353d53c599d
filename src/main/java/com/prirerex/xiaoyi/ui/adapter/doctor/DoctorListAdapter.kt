/*
 * Binds doctor rows for a general doctor list. It fills name, title and introduction text and
 * loads the avatar with a placeholder. It shows a confirm logo when is_confirm equals 1 and
 * rebuilds the label tags from the item's label list. A null label list makes the bind throw.
 */
package com.prirerex.xiaoyi.ui.adapter.doctor

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.DoctorsListBean
import com.prirerex.xiaoyi.utils.glide.GlideUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class DoctorListAdapter(data: MutableList<DoctorsListBean.DataBean>?) :
    BaseQuickAdapter<DoctorsListBean.DataBean, BaseViewHolder>(
        R.layout.item_home_pro_1_1,
        data
    ) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: DoctorsListBean.DataBean) {


        holder.setText(R.id.name, item.username) //姓名
            .setText(R.id.nameTip, item.position) //职称
            .setText(R.id.des, item.introduction) //简介

        // The ic_placeholder_1_1 placeholder is passed together with the avatar value, so the row
        // has an image to show before or without a loaded avatar.
        GlideUtils.showImageView(context, R.mipmap.ic_placeholder_1_1, item.avatar, holder.getView(R.id.image))

        // The else branch clears the logo, so a recycled holder does not keep it for an item whose
        // is_confirm is not 1.
        if (item.is_confirm == 1) {

            holder.getView<ImageView>(R.id.im_high_doctor).setImageResource(R.mipmap.logo_high_doctor)

        } else {
            holder.getView<ImageView>(R.id.im_high_doctor).setImageDrawable(null)
        }
        val flowLayout = holder.getView<TagFlowLayout>(R.id.flow_country)


        // A null label list fails the bind with a NullPointerException, while an empty list only
        // clears the tags.
        if (item.label == null) {
            throw NullPointerException()
        } else {
            // An empty list clears the tags a recycled holder shows for the previous item.
            if (!item.label.isEmpty()) {
                // Each bind installs a fresh TagAdapter, which inflates one item_tag_border_3
                // radio button per label and sets the label string as its text.
                flowLayout.adapter = object : TagAdapter<String>(item.label) {
                    override fun getView(parent: FlowLayout?, position: Int, s: String?): View {
                        val tv = LayoutInflater.from(flowLayout.context).inflate(
                            R.layout.item_tag_border_3,
                            parent, false
                        ) as RadioButton
                        if (s == null) {
                            throw NullPointerException()
                        } else {
                            tv.text = s
                        }

                        return tv
                    }
                }
            } else {
                flowLayout.removeAllViews()
            }


        }
    }
}
