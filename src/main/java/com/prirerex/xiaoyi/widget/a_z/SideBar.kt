/*
 * Splits the height into 27 equal slots, A to Z and then #, and maps a touch's y to one slot. The
 * listener hears a letter only when the touched slot changes. Lifting or cancelling clears the
 * highlight, so touching the same letter again reports it again.
 */
package com.prirerex.xiaoyi.widget.a_z

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The A–Z index column beside a list; touching or sliding over a letter reports it.
 */
class SideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(s: String)
    }

    private val letters = (('A'..'Z').map { it.toString() } + "#")
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // scaledDensity makes the letters follow the user's font size setting.
        textSize = 11 * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }
    private var chosen = -1
    private var listener: OnTouchingLetterChangedListener? = null

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val h = height / letters.size.toFloat()
        letters.forEachIndexed { i, s ->
            paint.color = if (i == chosen) Color.parseColor("#2B7BF6") else Color.parseColor("#666666")
            // Placing the baseline a third of the text size below the slot centre roughly centres
            // each glyph.
            canvas.drawText(s, width / 2f, h * i + h / 2 + paint.textSize / 3, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Clamping keeps drags above or below the view on A or #. A height of 540 puts y 100 in
        // slot 5, F.
        val i = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            chosen = -1
        } else if (i != chosen) {
            chosen = i
            listener?.onTouchingLetterChanged(letters[i])
        }
        invalidate()
        return true
    }
}
