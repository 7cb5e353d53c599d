/*
 * Lists a doctor's articles with title, creation time, a count and a like count.
 */
package com.prirerex.xiaoyi.ui.adapter.doctor

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.UserArticleListBean

class DoctorD2Adapter(data: List<UserArticleListBean.DataBean>?) :
    BaseQuickAdapter<UserArticleListBean.DataBean, BaseViewHolder>(R.layout.item_doctor_d2, data as MutableList<UserArticleListBean.DataBean>?) {
    override fun convert(holder: BaseViewHolder, item: UserArticleListBean.DataBean) {
        // number and article_like are turned into strings first, since an Int argument would
        // select setText's string-resource overload instead of showing the digits.
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.time, item.createtime)
            .setText(R.id.number, item.number.toString())
            .setText(R.id.like, item.article_like.toString())
    }

}
