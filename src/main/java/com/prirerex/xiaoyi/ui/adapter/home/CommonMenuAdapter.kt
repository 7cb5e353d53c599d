/*
 * Fills a single vlayout section with a four-column grid of home entry buttons. Each bind builds a
 * fixed list of four entries, each pairing a label with a mipmap icon, and hands it to
 * HomeMenuAdapter inside the section's recycler. It then installs a click listener that routes by
 * position to reservations, consulting, a short toast, or the service screen.
 */
package com.prirerex.xiaoyi.ui.adapter.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.HomeEntity
import com.prirerex.xiaoyi.bean.IndexListBean
import com.prirerex.xiaoyi.ui.activity.home.ConsultingActivity
import com.prirerex.xiaoyi.ui.activity.home.MyReservationActivity
import com.prirerex.xiaoyi.ui.activity.mine.ServiceActivity
import com.prirerex.xiaoyi.ui.adapter.BaseVlayoutAdapter
import com.prirerex.xiaoyi.ui.adapter.HomeMenuAdapter

class CommonMenuAdapter(layoutHelper: LayoutHelper, layoutResId: Int, data: MutableList<IndexListBean>?) :
    BaseVlayoutAdapter<IndexListBean>(layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {

    /**
     * The section renders exactly one row, whatever data holds, because that single row hosts the
     * whole grid.
     */
    override fun getItemCount(): Int {
        return 1
    }

    /**
     * Column count of the grid; with four entries it places all of them on one row.
     */
    private var HOME_ENTRANCE_PAGE_SIZE = 4

    override fun convert(helper: BaseViewHolder, item: IndexListBean?,position: Int, offsetTotal: Int) {

        // Rebuilt on every bind, so each rebind creates a new HomeMenuAdapter and listener instead
        // of reusing the old ones.
        val list: ArrayList<HomeEntity.NavCateListBean> = arrayListOf()
        list.add(
            HomeEntity.NavCateListBean().apply {
                name = "预约"
                // id carries a mipmap resource id here, not a server id.
                id = R.mipmap.iconyisheng
            })
        list.add(
            HomeEntity.NavCateListBean().apply {
                id = R.mipmap.icon_zixun
                name = "咨询"
            })
        list.add(
            HomeEntity.NavCateListBean().apply {
                id = R.mipmap.icon_jiankang
                name = "健康"
            })
        list.add(
            HomeEntity.NavCateListBean().apply {
                id = R.mipmap.icon_jiuyi
                name = "高端就医"
            })

        val adapter = HomeMenuAdapter(list)
        val view = helper.getView<RecyclerView>(R.id.recycler)
        view.setHasFixedSize(true)
        // Nested scrolling is off so the grid does not scroll on its own inside the outer home
        // list.
        view.isNestedScrollingEnabled = false
        view.layoutManager = GridLayoutManager(view.context, HOME_ENTRANCE_PAGE_SIZE)
        view.adapter = adapter
        // 点击
        adapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val bundle = Bundle()
                // i is the entry's index in list: 0 opens reservations, 1 opens consulting, 2 only
                // shows a toast, and 3 opens the service screen with a title extra equal to that
                // entry's label. Moving an entry in list without moving its branch sends taps to
                // the wrong screen.
                when (i) {
                    0 -> {
                        MyReservationActivity.startMyReservationActivity(mContext)
                    }
                    1 -> {
                        ConsultingActivity.startConsultingActivity(mContext)
                    }
                    2 -> {
                      ToastUtils.showShort("暂未开放")
                    }
                    3 -> {
                        bundle.putString("title", "高端就医")
                        mContext.startActivity(Intent(mContext, ServiceActivity::class.java).putExtras(bundle))
                    }
                }
            }
        })
    }
}
