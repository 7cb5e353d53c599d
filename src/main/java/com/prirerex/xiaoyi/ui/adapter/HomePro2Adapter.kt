/*
 * Renders the single latest-activities section of a vlayout home list: a header whose more link
 * opens the activity list, and a nested vertical list of the item's doingsList whose rows open an
 * activity detail page.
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
import com.prirerex.user.R
import com.prirerex.xiaoyi.bean.IndexListBean
import com.prirerex.xiaoyi.ui.activity.H5UrlActivity
import com.prirerex.xiaoyi.ui.activity.home.ActActivity

class HomePro2Adapter(layoutHelper: LayoutHelper, layoutResId: Int, data: MutableList<IndexListBean>?) : BaseVlayoutAdapter<IndexListBean>(layoutHelper, layoutResId, data, VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) {


    override fun convert(helper: BaseViewHolder, item: IndexListBean?, position: Int, offsetTotal: Int) {
        if (item != null) {
            helper.getView<TextView>(com.prirerex.xiaoyi.R.id.title_tv).text = "最新活动"

            helper.getView<TextView>(com.prirerex.xiaoyi.R.id.more_tv).setOnClickListener {
                mContext.startActivity(Intent(mContext,ActActivity::class.java))
            }

            // recycler is resolved from com.prirerex.user.R while the other views here use
            // com.prirerex.xiaoyi.R.
            val recyclerView: RecyclerView = helper.getView(R.id.recycler)
            // A new inner adapter is built on every bind from the item's doingsList, so the nested
            // list always reflects the current item.
            val adapter = HomePro2ItemAdapter(item.doingsList as MutableList<IndexListBean.DoingsListBean>?)
            recyclerView.setHasFixedSize(true)
            // Turns off nested scroll dispatch from the inner list to its parent.
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = adapter
            adapter.setOnItemClickListener { adapter1, _, position ->
                val bean = adapter1.getItem(position) as IndexListBean.DoingsListBean
                val bundle = Bundle()
                bundle.putInt("id", bean.id)
                bundle.putString("title", "活动详情")
                // Type 2 goes with the id and title here, while the top notice in
                // HomeNoticeAdapter passes type 3 to the same H5UrlActivity.
                bundle.putInt("type", 2)
                mContext.startActivity(Intent(mContext, H5UrlActivity::class.java).putExtras(bundle))
            }
        }
    }

    /**
     * One row holds the whole section.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
