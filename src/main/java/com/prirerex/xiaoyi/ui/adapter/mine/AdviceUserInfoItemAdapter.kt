/*
 * Lists AdvicePrescriptionBean items in item_prescription rows with goods name, dosage, and
 * goods_num written as "x" plus the count into both tv3 and tv4; setType chooses whether the
 * dosage view is enabled.
 */
package com.prirerex.xiaoyi.ui.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.AdviceUserInfo

class AdviceUserInfoItemAdapter(data: MutableList<AdviceUserInfo.AdvicePrescriptionBean>?) : BaseQuickAdapter<AdviceUserInfo.AdvicePrescriptionBean, BaseViewHolder>(
    R.layout.item_prescription, data) {
    /**
     * 0 enables tv2 in each bound row, any other value disables it; setType calls no notify, so
     * rows already shown keep their state until rebound.
     */
    private var mType=0
    override fun convert(helper: BaseViewHolder, item: AdviceUserInfo.AdvicePrescriptionBean) {
        helper.setText(R.id.tv1,item.goods_name)
            .setText(R.id.tv2,item.dosage)
            .setText(R.id.tv3, "x" + item.goods_num.toString())
            .setText(R.id.tv4, "x" + item.goods_num.toString())
        if(mType==0){
            helper.setEnabled(R.id.tv2,true)
        }else{
            helper.setEnabled(R.id.tv2,false)
        }
    }
    fun setType(type:Int) {
        mType=type
    }

}
