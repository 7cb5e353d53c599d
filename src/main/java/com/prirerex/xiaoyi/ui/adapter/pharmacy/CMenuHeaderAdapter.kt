/*
 * Shows one page of a category menu, sliced out of a list that the page adapters may share; mIndex
 * and mPageSize choose which slice this adapter shows. getItemCount sizes the page, convert maps
 * each row to its place in the full list, and getItemId returns that place as the row id.
 */
package com.prirerex.xiaoyi.ui.adapter.pharmacy

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.CategoryListEntity
import com.prirerex.xiaoyi.utils.glide.GlideUtils

class CMenuHeaderAdapter(
    homeEntrances: List<CategoryListEntity.ListBean>?,
    /**
     * 页数
     */
    val mIndex: Int,
    /**
     * 条数
     */
    val mPageSize: Int) : BaseQuickAdapter<CategoryListEntity.ListBean, BaseViewHolder>(
    R.layout.item_shop_menu, homeEntrances as MutableList<CategoryListEntity.ListBean>?
) {
    /**
     * Keeps the full list; the `!!` uses below throw if it is null.
     */
    private val mDatas: List<CategoryListEntity.ListBean>? = homeEntrances

    override fun convert(holder: BaseViewHolder, item: CategoryListEntity.ListBean) {
        // Maps the row to the full list, e.g. row 2 on page 1 with page size 8 reads mDatas[10];
        // the item argument is not used.
        val pos :Int =holder.adapterPosition + (mIndex * mPageSize)

        holder.setText(R.id.ch_name, mDatas!![pos].name)
        GlideUtils.showImageView(
            context, R.mipmap.ic_placeholder_1_1, mDatas[pos].image,
            holder.getView(R.id
                .image)
        )
    }

    override fun getItemCount(): Int {
        // Full pages return mPageSize and the last page returns the remainder, e.g. with 10 items
        // and size 8, page 0 gives 8 and page 1 gives 10 - 8 = 2.
        return if (mDatas!!.size <= (mIndex + 1) * mPageSize) mDatas.size - mIndex * mPageSize else mPageSize
    }

    override fun getItemId(position:Int): Long {
        return (position + mIndex * mPageSize).toLong()
    }
}
