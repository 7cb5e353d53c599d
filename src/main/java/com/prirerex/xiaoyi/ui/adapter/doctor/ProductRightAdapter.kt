/*
 * Lists hospital departments, and each row nests a three-column grid of its sub-departments.
 * Tapping a sub-department starts DoctorDepartmentActivity with a bundle holding this adapter's
 * type, the sub-department's id and its name.
 */
package com.prirerex.xiaoyi.ui.adapter.doctor

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.GetHospitalDepartmentBean
import com.prirerex.xiaoyi.ui.activity.DoctorDepartmentActivity
import com.prirerex.xiaoyi.ui.adapter.ProductRightItemAdapter

/**
 * One department per row with its sub-departments below; a sub-department opens its doctor list
 * with this adapter's type.
 */
class ProductRightAdapter(data: ArrayList<GetHospitalDepartmentBean.ListBean>?) :
    BaseQuickAdapter<GetHospitalDepartmentBean.ListBean, BaseViewHolder>(R.layout.item_doctor_department, data) {
    /**
     * Passed on unchanged as the "type" extra. It is read when the tap happens, so a new value
     * takes effect without rebinding.
     */
    var type: Int = 0

    override fun convert(holder: BaseViewHolder, item: GetHospitalDepartmentBean.ListBean) {
        holder.setText(R.id.tv_department, item.department_name1)
        // A fresh inner adapter and click listener are made on every bind, so a recycled row never
        // keeps the previous department's grid.
        val adapter = ProductRightItemAdapter(item.next)
        holder.getView<RecyclerView>(R.id.rv_next).apply {
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(context, 3)
            this.adapter = adapter
        }
        // The position indexes item.next, the same list the inner adapter shows, so a tapped cell
        // maps to its own sub-department.
        adapter.setOnItemClickListener { _, _, position ->
            val next = item.next[position]
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putInt("id", next.department_id2)
            bundle.putString("title", next.department_name2)
            context.startActivity(Intent(context, DoctorDepartmentActivity::class.java).putExtras(bundle))
        }
    }
}
