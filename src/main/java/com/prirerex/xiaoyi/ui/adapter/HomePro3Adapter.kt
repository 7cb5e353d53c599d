/*
 * Renders one home-page section as a horizontal strip of colleges inside a VirtualLayoutManager
 * page. convert takes the section's IndexListBean, points the "more" link at ClassRoomActivity,
 * and hands collegeList to a nested HomePro3ItemAdapter. Tapping a college puts its id under the
 * "id" key of a Bundle and opens SchoolDetailsActivity with it.
 */
package com.prirerex.xiaoyi.ui.adapter

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.IndexListBean
import com.prirerex.xiaoyi.ui.activity.SchoolDetailsActivity
import com.prirerex.xiaoyi.ui.activity.home.ClassRoomActivity

class HomePro3Adapter(layoutHelper: LayoutHelper, layoutResId: Int, data: List<IndexListBean>?) :
    BaseVlayoutAdapter<IndexListBean>(layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {


    override fun convert(helper: BaseViewHolder, item: IndexListBean?, position: Int, offsetTotal: Int) {
        // A null bean returns before any view is touched, so a recycled row keeps the listeners
        // and adapter from its last binding.
        if (item == null) return
        helper.getView<TextView>(R.id.more_tv).setOnClickListener {
            mContext.startActivity(Intent(mContext, ClassRoomActivity::class.java))
        }
        val recyclerView: RecyclerView = helper.getView(com.prirerex.user.R.id.recycler)
        // A new nested adapter is built on every bind and replaces whatever the recycler held
        // before.
        val adapter = HomePro3ItemAdapter(item.collegeList as MutableList<IndexListBean.CollegeListBean>?)
        recyclerView.setHasFixedSize(true)
        // Nested scrolling is off so the inner strip does not compete with the outer vertical page
        // for scroll gestures.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        (recyclerView.layoutManager as LinearLayoutManager).orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.adapter = adapter

        // Inside this lambda, position is the index in the nested college list and shadows the
        // section position of convert.
        adapter.setOnItemClickListener { adapter, view, position ->
            val college=adapter.getItem(position) as IndexListBean.CollegeListBean
            val bundle=Bundle()
            bundle.putInt("id",college.id)
            SchoolDetailsActivity.startSchoolDetailsActivity(mContext,bundle)
        }
    }

    /**
     * Always reports exactly one row, whatever the size of data, so the whole section is bound as
     * a single block.
     */
    override fun getItemCount(): Int = 1
}
