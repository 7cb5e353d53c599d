/*
 * Binds doctor rows for a department list. Each bind first fills name, title, introduction, avatar
 * and label tags through doctorDetail, then sets the im_high_doctor badge by mode. In mode 5 a
 * corner badge marks selected items. In any other mode a confirm logo shows when is_confirm equals
 * 1. setType switches the mode and redraws every row. A null label list on any item makes its bind
 * throw.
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
import com.prirerex.xiaoyi.bean.GetDepartmentDoctors
import com.prirerex.xiaoyi.utils.glide.GlideUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class DoctorDepartmentListAdapter(data: MutableList<GetDepartmentDoctors.ListBean>?) :
    BaseQuickAdapter<GetDepartmentDoctors.ListBean, BaseViewHolder>(
        R.layout.item_home_pro_1_1,
        data
    ) {

    /**
     * Display mode set through setType; convert checks only whether it equals 5, and any other
     * value gives the confirm-logo mode.
     */
    private var mType: Int = 0

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: GetDepartmentDoctors.ListBean) {

        doctorDetail(holder, item)

        if (mType == 5) {

            // In mode 5 the badge follows isSelect: it is shown with the corner image for selected
            // items and hidden for the rest.
            if (item.isSelect) {

                holder.setGone(R.id.im_high_doctor, false)

                holder.getView<ImageView>(R.id.im_high_doctor)
                    .setImageResource(R.mipmap.jiaobiao)

            } else {

                holder.setGone(R.id.im_high_doctor, true)

            }

        } else {

            // The else branch clears the logo, so a recycled holder keeps no earlier logo when
            // is_confirm is not 1.
            if (item.is_confirm == 1) {

                holder.getView<ImageView>(R.id.im_high_doctor)
                    .setImageResource(R.mipmap.logo_high_doctor)

            } else {
                holder.getView<ImageView>(R.id.im_high_doctor).setImageDrawable(null)
            }
        }
    }


    /**
     * The badge choice in convert reads mType, so the whole list is rebound at once to show the
     * new mode on every visible row.
     */
    fun setType(type: Int){

        this.mType = type

        notifyDataSetChanged()
    }

    private fun doctorDetail(holder: BaseViewHolder, item: GetDepartmentDoctors.ListBean) {

        holder.setText(R.id.name, item.username) //姓名
            .setText(R.id.nameTip, item.position) //职称
            .setText(R.id.des, item.introduction) //简介


        GlideUtils.showImageView(context, R.drawable.touxiang, item.avatar, holder.getView(R.id.image))


        val flowLayout = holder.getView<TagFlowLayout>(R.id.flow_country)

        // A null label list fails the bind with a NullPointerException instead of leaving the tags
        // blank.
        if (item.label == null) {
            throw NullPointerException()
        } else {
            // For an empty list the tag layout drops the tags of an earlier item bound to this
            // recycled holder.
            if (!item.label.isEmpty()) {
                // A new TagAdapter is made on each bind, and it inflates one item_tag_border_3
                // radio button per label. For example, three labels give three buttons, each
                // showing its own string.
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
