/*
 * Shows at most nine URLs as centre-cropped images, loaded through GlideUtils with a placeholder,
 * in square cells three to a row. onMeasure and onLayout each derive the same cell size from the
 * width, so a change to one must be made in both.
 */
package com.prirerex.xiaoyi.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.utils.glide.GlideUtils

/**
 * Up to nine images in a three-column grid of square cells.
 */
class NineGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    private val gap = (4 * resources.displayMetrics.density).toInt()

    fun setUrlList(urls: List<String>?) {
        removeAllViews()
        // A null list only clears the grid, and URLs past the ninth are dropped.
        urls?.take(9)?.forEach { url ->
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            addView(image)
            GlideUtils.showImageView(context, R.mipmap.ic_placeholder_1_1, url, image)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val cell = (width - gap * 2) / 3
        // Rows round up, so 4 images give 2 rows. With gap 8 and width 316 each cell is 100 and
        // the height is 208; no images give height 0.
        val rows = (childCount + 2) / 3
        for (i in 0 until childCount) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY))
        }
        setMeasuredDimension(width, if (rows == 0) 0 else rows * cell + (rows - 1) * gap)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val cell = (width - gap * 2) / 3
        for (i in 0 until childCount) {
            val left = i % 3 * (cell + gap)
            val top = i / 3 * (cell + gap)
            getChildAt(i).layout(left, top, left + cell, top + cell)
        }
    }
}
