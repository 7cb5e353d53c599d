/*
 * Fills a single vlayout section with a titled doctor block. The block has a header with a more
 * link that opens DoctorListActivity with type 1. Below it is a vertical nested list built by
 * HomePro1ItemAdapter from item.list, where tapping a doctor opens DoctorDetailsActivity with that
 * doctor's id. Both launches go through App.context rather than a view's context.
 */
package com.prirerex.xiaoyi.ui.adapter.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.user.R
import com.prirerex.xiaoyi.App
import com.prirerex.xiaoyi.bean.GoodDoctorsListBean
import com.prirerex.xiaoyi.ui.activity.doctor.DoctorDetailsActivity
import com.prirerex.xiaoyi.ui.activity.doctor.DoctorListActivity
import com.prirerex.xiaoyi.ui.adapter.BaseVlayoutAdapter

class HomePro1Adapter(
    layoutHelper: LayoutHelper,
    layoutResId: Int,
    data: MutableList<GoodDoctorsListBean>?
) : BaseVlayoutAdapter<GoodDoctorsListBean>(
    layoutHelper,
    layoutResId,
    data,
    VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
) {
    /**
     * One row per section, which hosts the header and the whole nested doctor list.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun convert(helper: BaseViewHolder, item: GoodDoctorsListBean?, position: Int, offsetTotal: Int) {
        // A null item skips the entire bind, so the title, click handler and nested list stay as
        // they were.
        item?.apply {
            helper.getView<TextView>(R.id.title_tv).text = "优秀名医"
            helper.getView<TextView>(com.prirerex.xiaoyi.R.id.more_tv).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val bundle = Bundle()
                    bundle.putInt("type", 1)
                    // FLAG_ACTIVITY_NEW_TASK lets this launch work even when App.context is not an
                    // activity context, which Android otherwise rejects.
                    App.context.startActivity(
                        Intent(App.context, DoctorListActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtras(bundle)
                    )
                }
            })

            val recyclerView = helper.getView<RecyclerView>(R.id.recycler)
            // A new nested adapter is built on every bind from the current item's list, so the
            // nested rows and clicks always follow the latest bound item.
            val recyclerAdapter = HomePro1ItemAdapter(item.list as MutableList<GoodDoctorsListBean.ListBean>?)
            recyclerView.setHasFixedSize(true)
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = recyclerAdapter
            recyclerAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                    // getItem(i) reads the doctor at the tapped position from the nested adapter's
                    // own data, so the id passed on matches the row that was tapped.
                    val bean = adapter.getItem(i) as GoodDoctorsListBean.ListBean
                    val bundle = Bundle()
                    bundle.putInt("id", bean.id)
                    DoctorDetailsActivity.startDoctorDetailsActivity(App.context, bundle)
                }
            })
        }
    }
}
