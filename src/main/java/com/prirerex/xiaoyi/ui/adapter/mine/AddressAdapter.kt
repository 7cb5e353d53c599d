/*
 * Binds each AddressListEntity to an item_address row, showing name, phone and one address line
 * made by joining province, city, area and address with no separator.
 */
package com.prirerex.xiaoyi.ui.adapter.mine

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.AddressListEntity

class AddressAdapter(data: List<AddressListEntity>?) :
    BaseQuickAdapter<AddressListEntity, BaseViewHolder>(R.layout.item_address, data as MutableList<AddressListEntity>?) {
    override fun convert(helper: BaseViewHolder, item: AddressListEntity) {
        helper.setText(R.id.name, item.name)
            .setText(R.id.phone, item.phone)
            .setText(R.id.des, item.province + item.city + item.area + item.address)

        val view = helper.getView<TextView>(R.id.default_icon)
        // is_default equal to 1 shows the default tag and the selected check image; any other
        // value hides the tag and shows the unselected image, so recycled rows are always reset.
        if(1==item.is_default){
            view.visibility = View.VISIBLE
            helper.setImageResource(R.id.check_img,R.mipmap.ic_selected_nor)
        }else{
            view.visibility = View.GONE
            helper.setImageResource(R.id.check_img,R.mipmap.ic_unselected_nor)
        }
    }


}
