/*
 * Binds each DoingsListEntityBean.DataBean to one item_notice row, writing its name, introduce
 * text and createtime straight into three text views through chained setText calls.
 */
package com.prirerex.xiaoyi.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.DoingsListEntityBean

class NoticeAdapter(data: MutableList<DoingsListEntityBean.DataBean>?) : BaseQuickAdapter<DoingsListEntityBean.DataBean,BaseViewHolder>(R.layout.item_notice,data) {
    override fun convert(helper: BaseViewHolder, item: DoingsListEntityBean.DataBean) {
        helper.setText(R.id.name,item.name)
            .setText(R.id.content,item.introduce)
            .setText(R.id.time,item.createtime)
    }
}
