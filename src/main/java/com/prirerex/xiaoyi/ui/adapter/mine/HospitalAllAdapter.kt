/*
 * Shows every hospital in one A–Z list, with a letter header at the start of each group. Tapping a
 * row hands the hospital's id and name to HospitalChooseActivity. The sorted items and the letters
 * array are built once, at construction, and share their indexes.
 */
package com.prirerex.xiaoyi.ui.adapter.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.AllHospitalBean
import com.prirerex.xiaoyi.ui.activity.mine.HospitalChooseActivity
import com.prirerex.xiaoyi.widget.a_z.PinyinUtils

/**
 * All hospitals sorted A–Z; letters[i] is row i's initial, and a row shows the letter header when it
 * starts a new letter.
 */
class HospitalAllAdapter(private val context: Context, list: AllHospitalBean.HospitalBean) : BaseAdapter() {
    /**
     * Sorting by the initial alone keeps the incoming order within each letter. "#" sorts ahead of
     * "A" because its character code is lower.
     */
    private val items = list.sortedBy { initial(it) }
    @JvmField
    val letters: Array<String> = Array(items.size) { initial(items[it]) }

    private fun initial(item: AllHospitalBean.HospitalBeanItem): String {
        // An empty first_word falls back to name. Any initial outside A–Z, such as a digit, is
        // grouped under "#".
        val c = PinyinUtils.getAlpha(item.first_word.ifEmpty { item.name }).take(1).uppercase()
        return if (c.isNotEmpty() && c[0] in 'A'..'Z') c else "#"
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_hospital_all, parent, false)
        val item = items[position]
        val letter = view.findViewById<View>(R.id.tv_letter) as TextView
        letter.text = letters[position]
        // The header shows only on row 0 or where the letter differs from the row above. For
        // example, letters A, A, B show headers on rows 0 and 2.
        letter.visibility = if (position == 0 || letters[position - 1] != letters[position]) View.VISIBLE else View.GONE
        (view.findViewById<View>(R.id.tv_hospital_name) as TextView).text = item.name
        view.setOnClickListener { (context as? HospitalChooseActivity)?.setResult(item.id, item.name) }
        return view
    }
}
