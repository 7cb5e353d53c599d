package com.prirerex.xiaoyi.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * One vlayout section: inflates layoutResId with the given params and hands each row to convert.
 */
abstract class BaseVlayoutAdapter<T>(
    private val layoutHelper: LayoutHelper,
    @LayoutRes private val layoutResId: Int,
    private var data: List<T>?,
    private val layoutParams: VirtualLayoutManager.LayoutParams
) : DelegateAdapter.Adapter<BaseViewHolder>() {

    /**
     * Set on the first onCreateViewHolder, so reading it before any row is created throws.
     */
    protected lateinit var mContext: Context

    abstract fun convert(helper: BaseViewHolder, item: T?, position: Int, offsetTotal: Int)

    override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper

    // DelegateAdapter (without consistent item types) packs this with the section's index into one int, so it stays
    // small: the layout's entry number tells each section's rows apart from the others'.
    override fun getItemViewType(position: Int): Int = layoutResId and 0xFFFF

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        mContext = parent.context
        val view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false)
        // Each row gets its own copy of the given params, so no two views share one LayoutParams
        // object.
        view.layoutParams = VirtualLayoutManager.LayoutParams(layoutParams)
        return BaseViewHolder(view)
    }

    /**
     * Left empty because DelegateAdapter binds through onBindViewHolderWithOffset instead.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {}

    override fun onBindViewHolderWithOffset(holder: BaseViewHolder, position: Int, offsetTotal: Int) {
        // A null or too-short data list passes a null item; offsetTotal is the row's position in
        // the whole list.
        convert(holder, data?.getOrNull(position), position, offsetTotal)
    }

    override fun getItemCount(): Int = data?.size ?: 0

    /**
     * Replaces the list and redraws the whole section.
     */
    fun setNewData(data: MutableList<T>?) {
        this.data = data
        notifyDataSetChanged()
    }
}
