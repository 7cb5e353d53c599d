/*
 * Paints count dots across the view's vertical middle, centred as a group and spaced four radii
 * apart. Both setters only store a value and invalidate, and onDraw highlights the dot whose index
 * equals current.
 */
package com.prirerex.xiaoyi.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of page dots, centred; the current one is drawn highlighted.
 */
class IndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 3 * resources.displayMetrics.density
    private var count = 0
    private var current = 0

    fun setIndicatorCount(count: Int) {
        this.count = count
        invalidate()
    }

    fun setCurrentIndicator(index: Int) {
        current = index
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val gap = radius * 4
        // With density 2, radius is 6 and gap is 24, so count 3 in width 200 starts at 76 and
        // draws at 76, 100 and 124; an out-of-range current highlights no dot.
        var x = (width - gap * (count - 1)) / 2f
        for (i in 0 until count) {
            paint.color = if (i == current) Color.parseColor("#2B7BF6") else Color.parseColor("#D8D8D8")
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += gap
        }
    }
}
