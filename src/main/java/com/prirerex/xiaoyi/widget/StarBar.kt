/*
 * Draws five copies of one star path, first in grey and then, clipped, in the fill colour in
 * proportion to mark, so 2.5 fills two stars and half of the third. setStarMark is the single
 * entry point: it clamps, optionally rounds up, redraws and notifies, and touches go through it
 * too. The size is fixed by star size and gap, whatever the layout asks.
 */
package com.prirerex.xiaoyi.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin

/**
 * Five stars showing a mark from 0 to 5; when clickable, touching sets the mark.
 */
class StarBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    interface OnStarChangeListener {
        fun onStarChange(mark: Float)
    }

    private val density = resources.displayMetrics.density
    private val starSize = 20 * density
    private val gap = 6 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val star = Path()
    private var mark = 0f
    private var integerMark = false
    private var canClick = true
    private var listener: OnStarChangeListener? = null

    init {
        // Ten points alternate between an outer radius of half the size and an inner radius of a
        // fifth, 36 degrees apart, starting straight up from the box centre.
        for (i in 0 until 10) {
            val r = if (i % 2 == 0) starSize / 2 else starSize / 5
            val a = Math.PI / 5 * i - Math.PI / 2
            val x = (starSize / 2 + r * cos(a)).toFloat()
            val y = (starSize / 2 + r * sin(a)).toFloat()
            if (i == 0) star.moveTo(x, y) else star.lineTo(x, y)
        }
        star.close()
    }

    fun clickable(clickable: Boolean) {
        canClick = clickable
    }

    fun setIntegerMark(integerMark: Boolean) {
        this.integerMark = integerMark
    }

    fun setStarMark(mark: Float) {
        val m = mark.coerceIn(0f, 5f)
        // Rounding happens when a mark is set, so setIntegerMark affects only later marks; with it
        // on, 2.1 becomes 3.
        this.mark = if (integerMark) ceil(m) else m
        invalidate()
        // The listener fires on every call, programmatic ones included.
        listener?.onStarChange(this.mark)
    }

    fun setOnStarChangeListener(listener: OnStarChangeListener) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension((starSize * 5 + gap * 4).toInt(), starSize.toInt())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false while not clickable leaves the touch to the parent; returning true
        // otherwise keeps the move events coming.
        if (!canClick) return false
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            // One slot is a star plus its gap. With density 2 that is 52 px, so x 130 gives 2.5.
            setStarMark(event.x / (starSize + gap))
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until 5) {
            canvas.save()
            canvas.translate(i * (starSize + gap), 0f)
            paint.color = Color.parseColor("#DDDDDD")
            canvas.drawPath(star, paint)
            val fill = (mark - i).coerceIn(0f, 1f)
            if (fill > 0) {
                // The clip lasts only until restore, so it narrows just this star's fill.
                canvas.clipRect(0f, 0f, starSize * fill, starSize)
                paint.color = Color.parseColor("#FFB400")
                canvas.drawPath(star, paint)
            }
            canvas.restore()
        }
    }
}
