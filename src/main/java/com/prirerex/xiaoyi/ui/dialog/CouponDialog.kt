/*
 * Lists a goods item's coupons and forwards the position of the tapped row to the listener set by
 * setCouponClick. The dialog itself claims nothing and stays open after a tap.
 */
package com.prirerex.xiaoyi.ui.dialog

import android.app.Activity
import android.app.Dialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.GoodsInfoBean
import com.prirerex.xiaoyi.ui.adapter.pharmacy.ProCouponAdapter
import kotlinx.android.synthetic.main.dialog_coupon.*

/**
 * The goods' coupons; tapping one reports its position so the caller can claim it.
 */
class CouponDialog(activity: Activity) : Dialog(activity) {

    interface CouponDialogClick {
        fun click(position: Int)
    }

    private val mAdapter = ProCouponAdapter(ArrayList())
    private var couponClick: CouponDialogClick? = null

    init {
        setContentView(R.layout.dialog_coupon)
        recycler.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        // The listener is read at tap time, so it may be set after construction. With no listener
        // set, taps do nothing.
        mAdapter.setOnItemClickListener { _, _, position -> couponClick?.click(position) }
        close.setOnClickListener { dismiss() }
    }

    fun setCouponClick(click: CouponDialogClick) {
        couponClick = click
    }

    fun setData(list: ArrayList<GoodsInfoBean.CouponListBean>) {
        // Replaces the shown coupons. Positions reported later refer to this list's order.
        mAdapter.setList(list)
    }
}
