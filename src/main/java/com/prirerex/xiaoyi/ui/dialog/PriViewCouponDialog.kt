/*
 * Lets the user pick at most one coupon for an order preview. Each coupon's isSelect flag on the
 * list the adapter shows holds the choice. Confirm closes the dialog and reports the first flagged
 * coupon through PriViewCouponClick.
 */
package com.prirerex.xiaoyi.ui.dialog

import android.app.Activity
import android.app.Dialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.OrderPreviewBean
import com.prirerex.xiaoyi.ui.adapter.pharmacy.PriViewProCouponAdapter
import kotlinx.android.synthetic.main.dialog_priview_coupon.*

/**
 * Coupon choice for an order preview. Confirming reports the chosen coupon's id and label, or -1
 * and "不使用优惠券" when none is chosen.
 */
class PriViewCouponDialog(activity: Activity) : Dialog(activity) {

    interface PriViewCouponClick {
        fun click(id: Int?, msg: String?)
    }

    private val mList = ArrayList<OrderPreviewBean.CouponListBean>()
    private val mAdapter = PriViewProCouponAdapter(mList)
    private var mClick: PriViewCouponClick? = null

    init {
        setContentView(R.layout.dialog_priview_coupon)
        recycler.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        // A tap flips the tapped coupon and clears every other one. Two taps on the same row leave
        // nothing chosen, and confirm then reports -1.
        mAdapter.setOnItemClickListener { _, _, position ->
            mList.forEachIndexed { i, it -> it.isSelect = i == position && !it.isSelect }
            mAdapter.notifyDataSetChanged()
        }
        confirm.setOnClickListener {
            dismiss()
            val c = mList.firstOrNull { it.isSelect }
            // The label is "满" followed by full, a dash and reduce, so 50 and 5 give "满50-5".
            if (c == null) mClick?.click(-1, "不使用优惠券") else mClick?.click(c.id, "满" + c.full + "-" + c.reduce)
        }
    }

    fun setData(list: ArrayList<OrderPreviewBean.CouponListBean>) {
        mAdapter.setList(list)
    }

    fun setClick(click: PriViewCouponClick) {
        mClick = click
    }
}
