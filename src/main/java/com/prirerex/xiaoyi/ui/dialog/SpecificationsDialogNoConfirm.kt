/*
 * Shows a goods item's picture, name, price, stock and spec list, with only a close button. Unlike
 * SpecificationsDialog, no listener is given to the adapter and nothing is reported back.
 */
package com.prirerex.xiaoyi.ui.dialog

import android.app.Activity
import android.app.Dialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.GoodsInfoBean
import com.prirerex.xiaoyi.ui.adapter.pharmacy.SpecificationsAdapter
import com.prirerex.xiaoyi.utils.glide.GlideUtils
import kotlinx.android.synthetic.main.dialog_specifications_no_confirm.*

/**
 * The goods' specs shown for reading only, with no quantity and no confirm.
 */
class SpecificationsDialogNoConfirm(activity: Activity, thumb: String?, stock: Int, price: String?, name: String?) : Dialog(activity) {

    // Starts empty. setList fills it once the caller has the spec list.
    private val mAdapter = SpecificationsAdapter(ArrayList())

    init {
        setContentView(R.layout.dialog_specifications_no_confirm)
        GlideUtils.showImageView(activity, R.mipmap.ic_placeholder_1_1, thumb, iv_image)
        tv_name.text = name
        // The price gets a "￥" prefix, and the stock follows its label text.
        tv_price.text = "￥" + price
        tv_stock.text = "库存" + stock
        recycler.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        close.setOnClickListener { dismiss() }
    }

    fun setList(list: ArrayList<GoodsInfoBean.SpecListBean>) {
        mAdapter.setList(list)
    }
}
