/*
 * Binds each product review into an item_discuss_list row: reviewer name and avatar, review text,
 * SKU name, time, a star score and a grid of attached images. Every value comes from the
 * GoodsCommentBean, and the adapter keeps no state of its own.
 */
package com.prirerex.xiaoyi.ui.adapter.pharmacy

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.App
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.GoodsCommentBean
import com.prirerex.xiaoyi.utils.glide.GlideUtils
import com.prirerex.xiaoyi.widget.NineGridView
import com.prirerex.xiaoyi.widget.StarBar

class ProductEvaluateAdapter(data: List<GoodsCommentBean>?) :
    BaseQuickAdapter<GoodsCommentBean, BaseViewHolder>(R.layout.item_discuss_list, data as MutableList<GoodsCommentBean>?)  {
    override fun convert(holder: BaseViewHolder, item: GoodsCommentBean) {
        holder.setText(R.id.title, item.user.nickname)
            .setText(R.id.content, item.note)
            .setText(R.id.goods_sku_name, item.goods_sku_name)
            .setText(R.id.create_time, item.createtime)
        // Avatar loading uses the application-wide context from App rather than the row view's
        // context, with ic_default_head as the placeholder.
        val context: Context = App.context
        GlideUtils.showImageView(context,
            R.mipmap.ic_default_head,
            item.user.avatar,
            holder.getView<ImageView>(R.id.image)
        )

        var ratingBar = holder.getView<StarBar>(R.id.ratingBar)
        var nine_grid = holder.getView<NineGridView>(R.id.nine_grid)
        // The stars are made non-clickable before the score is set, so they only display the
        // stored rating and take no input.
        ratingBar.clickable(false)
        ratingBar.setStarMark(item.star.toFloat())
        nine_grid.setUrlList(item.commentimages)
    }
}
