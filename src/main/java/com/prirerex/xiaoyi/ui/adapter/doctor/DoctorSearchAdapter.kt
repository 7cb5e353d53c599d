/*
 * Binds doctor rows for search results. Each bind fills name, title, introduction, avatar and
 * label tags through doctorDetail, then shows the confirm logo when is_confirm equals 1. setType
 * stores a mode and redraws all rows. A null label list makes the bind throw.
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
import com.prirerex.xiaoyi.bean.SearchDoctors
import com.prirerex.xiaoyi.utils.glide.GlideUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class DoctorSearchAdapter(data: MutableList<SearchDoctors.DoctorsBean>?) :
    BaseQuickAdapter<SearchDoctors.DoctorsBean, BaseViewHolder>(
        R.layout.item_home_pro_1_1,
        data
    ) {

    /**
     * Mode value written by setType.
     */
    private var mType: Int = 0

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: SearchDoctors.DoctorsBean) {

        doctorDetail(holder, item)

        // The else branch clears the logo, so a recycled holder keeps none from an earlier
        // confirmed item.
        if (item.is_confirm == 1) {
            holder.getView<ImageView>(R.id.im_high_doctor)
                .setImageResource(R.mipmap.logo_high_doctor)

        } else {
            holder.getView<ImageView>(R.id.im_high_doctor).setImageDrawable(null)
        }
    }


    /**
     * Stores the given mode and rebinds every row of the list.
     */
    fun setType(type: Int){

        this.mType = type

        notifyDataSetChanged()
    }

    private fun doctorDetail(holder: BaseViewHolder, item: SearchDoctors.DoctorsBean) {

        holder.setText(R.id.name, item.username) //姓名
            .setText(R.id.nameTip, item.position) //职称
            .setText(R.id.des,item.introduction ) //简介

        // Unlike the text fields, which come from the item itself, the avatar comes from the
        // nested user object, so item.user must be set.
        GlideUtils.showImageView(context, R.drawable.touxiang,item.user.avatar, holder.getView(R.id.image))


        val flowLayout = holder.getView<TagFlowLayout>(R.id.flow_country)

        // A null label list throws a NullPointerException and stops the bind.
        if (item.label == null) {
            throw NullPointerException()
        } else {
            // An empty list clears the tags of an earlier item on a recycled holder.
            if (!item.label.isEmpty()) {
                // One item_tag_border_3 radio button is inflated per label, and a null entry
                // throws.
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
