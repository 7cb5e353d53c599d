package com.prirerex.xiaoyi.ui.adapter.home

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.GoodDoctorsListBean
import com.prirerex.xiaoyi.utils.glide.GlideUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class HomePro1ItemAdapter(data: MutableList<GoodDoctorsListBean.ListBean>?) :
    BaseQuickAdapter<GoodDoctorsListBean.ListBean, BaseViewHolder>(R.layout.item_home_pro_1_1, data) {


    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: GoodDoctorsListBean.ListBean) {
        holder.setText(R.id.name, item.username)
            .setText(R.id.nameTip, item.position)
            .setText(R.id.des, item.introduction)
        // A null user leaves the avatar null, so the placeholder stays.
        GlideUtils.showImageView(context, R.mipmap.ic_placeholder_1_1, item.user?.avatar, holder.getView(R.id.image))

        // The badge is set only when is_confirm is 1 and cleared otherwise, so a recycled view
        // keeps no badge from an earlier row.
        if(item.is_confirm == 1){
            holder.getView<ImageView>(R.id.im_high_doctor).setImageResource(R.mipmap.logo_high_doctor)
        } else {
            holder.getView<ImageView>(R.id.im_high_doctor).setImageDrawable(null)
        }

        var flowLayout = holder.getView<TagFlowLayout>(R.id.flow_country);
        val list = item.label
        // A null label list throws here. An empty list clears the tags from the last bind, so a
        // recycled row shows no other doctor's tags.
        if (list!!.isNotEmpty()) {
            flowLayout.adapter = object : TagAdapter<String>(
                list
            ) {
                override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                    // Each tag is inflated fresh as a bordered radio button and given its text; a
                    // null tag string throws.
                    val tv: RadioButton = LayoutInflater.from(flowLayout.getContext()).inflate(R.layout.item_tag_border_3, parent, false) as RadioButton
                    tv.setText(t!!)
                    return tv
                }
            }
        } else {
            flowLayout.removeAllViews()
        }

    }


}
