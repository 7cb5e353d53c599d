/*
 * Binds a college item into item_school_second. It shows the title as is and the introduction
 * parsed from HTML into styled text, and it loads the cover image with a placeholder.
 */
package com.prirerex.xiaoyi.ui.adapter.school

import android.widget.ImageView
import androidx.core.text.HtmlCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.GetCollege
import com.prirerex.xiaoyi.utils.glide.GlideUtils

/**
 * A college content row: cover, title and introduction (HTML, shown as its text).
 */
class SchoolSecondAdapter(data: ArrayList<GetCollege.DataBean>?) :
    BaseQuickAdapter<GetCollege.DataBean, BaseViewHolder>(R.layout.item_school_second, data) {
    override fun convert(holder: BaseViewHolder, item: GetCollege.DataBean) {
        // A null introduce is parsed as empty text. trim drops the blank lines that block tags
        // such as paragraphs leave at the ends.
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_introduce, HtmlCompat.fromHtml(item.introduce ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).trim())
        GlideUtils.showImageView(context, R.mipmap.ic_placeholder_2_1, item.image, holder.getView<ImageView>(R.id.iv_image))
    }
}
