/*
 * Lets the user pick a value in each spec group and set a quantity. setClick gives the same
 * listener to both the dialog and its adapter. Confirm closes the dialog and reports every group's
 * msg, joined by commas, together with the quantity through click. resetData runs once in init and
 * can run again to replace the picture, price and stock.
 */
package com.prirerex.xiaoyi.ui.dialog

import android.app.Activity
import android.app.Dialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.GoodsInfoBean
import com.prirerex.xiaoyi.ui.adapter.pharmacy.SpecificationsAdapter
import com.prirerex.xiaoyi.utils.glide.GlideUtils
import kotlinx.android.synthetic.main.dialog_specifications.*

/**
 * Spec and quantity picker. Picking a value reports the "specId-valueId,…" string through
 * changeType; confirming reports it with the quantity through click.
 */
class SpecificationsDialog(private val activity: Activity, thumb: String?, stock: Int, price: String?, name: String?) : Dialog(activity) {

    interface SpecificationsDialogClickListener {
        fun click(msg: String, numberOf: Int)
        fun changeType(msg: String)
    }

    private val mList = ArrayList<GoodsInfoBean.SpecListBean>()
    private val mAdapter = SpecificationsAdapter(mList)
    private var clickListener: SpecificationsDialogClickListener? = null
    private var number = 1

    init {
        setContentView(R.layout.dialog_specifications)
        tv_name.text = name
        resetData(thumb, stock, price)
        recycler.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        // minus stops at 1, and number starts at 1, so the reported quantity is always at least 1.
        minus.setOnClickListener { if (number > 1) setNumber(number - 1) }
        plus.setOnClickListener { setNumber(number + 1) }
        close.setOnClickListener { dismiss() }
        confirm.setOnClickListener {
            dismiss()
            // Groups are joined in list order, and a group whose msg is null adds an empty entry,
            // for example "1-3,,2-5".
            clickListener?.click(mList.joinToString(",") { it.msg ?: "" }, number)
        }
    }

    private fun setNumber(n: Int) {
        number = n
        tv_number.text = n.toString()
    }

    fun setClick(click: SpecificationsDialogClickListener) {
        clickListener = click
        // The adapter gets the listener too, so it can report through changeType.
        mAdapter.setClick(click)
    }

    fun setList(list: ArrayList<GoodsInfoBean.SpecListBean>) {
        mAdapter.setList(list)
    }

    // Loads the new thumbnail over the placeholder, puts "￥" before the price, and adds the stock
    // after its label.
    fun resetData(thumb: String?, stock: Int, price: String?) {
        GlideUtils.showImageView(activity, R.mipmap.ic_placeholder_1_1, thumb, iv_image)
        tv_price.text = "￥" + price
        tv_stock.text = "库存" + stock
    }
}
