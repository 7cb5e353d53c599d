/*
 * Binds a school comment into item_comment_list. The time and text are always set. The author's
 * nickname and avatar are set only when user is present.
 */
package com.prirerex.xiaoyi.ui.adapter.school

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.SchoolCommentBean
import com.prirerex.xiaoyi.utils.glide.GlideUtils

/**
 * A comment row: author, time and text; the callers register the im_del child click.
 */
class CommentListAdapter(data: ArrayList<SchoolCommentBean.DataBean>?) :
    BaseQuickAdapter<SchoolCommentBean.DataBean, BaseViewHolder>(R.layout.item_comment_list, data) {
    override fun convert(holder: BaseViewHolder, item: SchoolCommentBean.DataBean) {
        holder.setText(R.id.tv_time, item.startime)
            .setText(R.id.tv_comment, item.comment)
        if (item.user != null) {
            holder.setText(R.id.tv_name, item.user.nickname)
            // The default head image shows while the avatar loads and again if the load fails.
            GlideUtils.showImageView(context, R.mipmap.ic_default_head, item.user.avatar, holder.getView<ImageView>(R.id.iv_avatar))
        }
    }
}
