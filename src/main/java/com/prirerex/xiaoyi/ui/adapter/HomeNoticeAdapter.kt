/*
 * Renders one home-page notice block for a vlayout list: an optional top notice that opens a
 * detail page, and a marquee of notice titles that open the notice list. Every bind rebuilds the
 * click handlers, the debounce timestamp and the marquee children from the current item.
 */
package com.prirerex.xiaoyi.ui.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.IndexListBean
import com.prirerex.xiaoyi.ui.activity.H5UrlActivity
import com.prirerex.xiaoyi.ui.activity.home.NoticeActivity
import com.prirerex.xiaoyi.widget.UPMarqueeView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class HomeNoticeAdapter(layoutHelper: LayoutHelper, layoutResId: Int, data: MutableList<IndexListBean>?) : BaseVlayoutAdapter<IndexListBean>(layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {


    @SuppressLint("InflateParams")
    override fun convert(helper: BaseViewHolder, item: IndexListBean?, position: Int, offsetTotal: Int) {
        if (item != null) {
            val topTitle: TextView = helper.getView(R.id.top_title)
            val topQmu: QMUIRoundButton = helper.getView(R.id.top_qmu)
            if (item.topInfo != null) {
                topTitle.text = item.topInfo!!.name
                // Local to this bind and captured by the listener, so each rebind resets it; the
                // first click sees an elapsed time equal to the clock and goes through, while
                // later clicks 1000 ms apart are each ignored.
                var lastClick: Long = 0
                topTitle.setOnClickListener(View.OnClickListener {
                    // every click restarts the 1.5 s debounce window
                    val elapsed = System.currentTimeMillis() - lastClick
                    lastClick = System.currentTimeMillis()
                    if(elapsed < 1500){
                        return@OnClickListener
                    }
                    val bundle =  Bundle()
                    bundle.putInt("type",3)
                    bundle.putString("title","公告详情")
                    bundle.putInt("id",item.topInfo!!.id)
                    mContext.startActivity(Intent(mContext,H5UrlActivity::class.java).putExtras(bundle))
                })
                topTitle.visibility = View.VISIBLE
                topQmu.visibility = View.VISIBLE
            } else {
                topTitle.visibility = View.GONE
                topQmu.visibility = View.GONE
            }

            val upMarqueeView: UPMarqueeView = helper.getView(R.id.up_view)
            // Clearing first keeps a rebind from stacking a second set of notice views onto the
            // marquee; if noticeList is null or empty the marquee stays empty.
            upMarqueeView.removeAllViews()
            val views: MutableList<View> = ArrayList()
            if (null != item.noticeList && item.noticeList!!.isNotEmpty()) {
                for (i in 0 until item.noticeList!!.size) {
                    // Inflated with no parent, which is why the InflateParams lint warning is
                    // suppressed.
                    val noticeView: LinearLayout =  LayoutInflater.from(mContext).inflate(R.layout.item_view, null) as LinearLayout
                    val title = noticeView.findViewById<TextView>(R.id.up_title)
                    title.text = item.noticeList!![i].name

                    // Every notice title opens the same notice list screen with no extras,
                    // whichever entry was tapped.
                    title.setOnClickListener {
                        mContext.startActivity(Intent(mContext,NoticeActivity::class.java))
                    }
                    views.add(noticeView)
                }
                upMarqueeView.setViews(views)
            }
        }
    }

    /**
     * Reports exactly one row, however many entries data holds.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
