/*
 * Renders invoice entries into item_invoice rows showing memo, creation time and amount, plus a
 * checkbox whose visibility follows an edit flag the adapter keeps between bindings.
 */
package com.prirerex.xiaoyi.ui.adapter.mine

import android.annotation.SuppressLint
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.MyInvoiceBean

class MyInvoiceAdapter(data: List<MyInvoiceBean.ListBean?>?) :
    BaseQuickAdapter<MyInvoiceBean.ListBean, BaseViewHolder>(R.layout.item_invoice, data as MutableList<MyInvoiceBean.ListBean>?) {
    /**
     * Written only while adapter position 0 is being bound, so rows bound afterwards use whatever
     * value the latest binding of row 0 left, until row 0 is bound again.
     */
    private var isEdit = false

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun convert(holder: BaseViewHolder, item: MyInvoiceBean.ListBean) {
        val checkBox = holder.getView<CheckBox>(R.id.checkbox)
        val title = holder.getView<TextView>(R.id.tv_title)
        val time = holder.getView<TextView>(R.id.time)
        val price = holder.getView<TextView>(R.id.price)

        title.text = item.mome
        time.text = item.createtime
        price.text = item.money
        // The first item carries the edit mode for the whole list
        if(holder.adapterPosition == 0){
            isEdit = item.isEdit
        }
        if (isEdit){
            checkBox.visibility = View.VISIBLE
            // isChoose is read only in edit mode; otherwise the checkbox is just hidden.
            checkBox.isChecked = item.isChoose
        }else{
            checkBox.visibility = View.GONE
        }


    }
}
