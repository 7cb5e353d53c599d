/*
 * Reads every region line into a bean once, at construction, and shows three linked NumberPickers:
 * the first lists regions with pid 0, and each lower one lists the children of the pick above it.
 * shown holds the list each picker displays, so pick can map a picker's value back to its bean.
 * Confirm reports the names and ids of all three picks, and cancel only calls onCancelClick.
 */
package com.prirerex.xiaoyi.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.ProvinceListEntity

/**
 * Province / city / district picker over the region list shipped in res/raw/region.txt
 * (lines "id,pid,name"; pid 0 for a province).
 */
class PickerAddressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    interface OnAddressPickerSureListener {
        fun onSureClick(province: String?, city: String?, district: String?, provinceCode: Int, cityCode: Int, districtCode: Int)
        fun onCancelClick()
    }

    private val regions = context.resources.openRawResource(R.raw.region).bufferedReader().readLines()
        .filter { it.isNotBlank() }
        .map { line -> line.split(",").let { ProvinceListEntity.ListBean().apply { id = it[0].trim().toInt(); pid = it[1].trim().toInt(); name = it[2].trim() } } }
    /**
     * Blocking descendant focus keeps each picker's inner text field from taking focus, so values
     * change only by scrolling.
     */
    private val pickers = List(3) { NumberPicker(context).apply { descendantFocusability = FOCUS_BLOCK_DESCENDANTS } }
    private val shown = arrayOf<List<ProvinceListEntity.ListBean>>(emptyList(), emptyList(), emptyList())
    private var listener: OnAddressPickerSureListener? = null

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        val bar = LinearLayout(context)
        bar.addView(button("取消") { listener?.onCancelClick() }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(button("确定") {
            val p = pick(0); val c = pick(1); val d = pick(2)
            // An empty level gives a null pick, reported as a null name and code 0.
            listener?.onSureClick(p?.name, c?.name, d?.name, p?.id ?: 0, c?.id ?: 0, d?.id ?: 0)
        }.apply { gravity = Gravity.END }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(bar)
        val row = LinearLayout(context)
        pickers.forEachIndexed { level, picker ->
            row.addView(picker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            // Only levels 0 and 1 cascade. A level with no pick passes -1, which matches no region
            // unless a line has pid -1.
            picker.setOnValueChangedListener { _, _, _ -> if (level < 2) fill(level + 1, pick(level)?.id ?: -1) }
        }
        addView(row)
        fill(0, 0)
    }

    private fun button(text: String, click: () -> Unit) = TextView(context).apply {
        this.text = text
        textSize = 16f
        setPadding(40, 30, 40, 30)
        setOnClickListener { click() }
    }

    private fun pick(level: Int) = shown[level].getOrNull(pickers[level].value)

    /** Shows the children of parent at this level, then refreshes the levels below it. */
    private fun fill(level: Int, parent: Int) {
        val list = regions.filter { it.pid == parent }
        shown[level] = list
        pickers[level].apply {
            // The old labels are cleared first, so the picker never pairs the new range with a
            // label array of a different length.
            displayedValues = null
            minValue = 0
            maxValue = maxOf(list.size - 1, 0)
            // Setting the value in code does not fire the value-change listener, so fill drives
            // the cascade itself.
            value = 0
            displayedValues = if (list.isEmpty()) arrayOf("") else list.map { it.name ?: "" }.toTypedArray()
        }
        // Refilling cascades through each first entry: fill(0, 0) shows the provinces, then the
        // first province's cities, then that city's districts.
        if (level < 2) fill(level + 1, list.firstOrNull()?.id ?: -1)
    }

    fun setOnAddressPickerSure(listener: OnAddressPickerSureListener) {
        this.listener = listener
    }
}
