/*
 * Binds withdrawal records into item_without_list rows: a review status label, the payout
 * destination chosen by mode, the creation time, and the amount prefixed with a minus sign.
 */
package com.prirerex.xiaoyi.ui.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.WithoutListBean

class WithoutListAdapter(data: ArrayList<WithoutListBean.DataBean>):BaseQuickAdapter<WithoutListBean.DataBean,BaseViewHolder>(R.layout.item_without_list,data){
    override fun convert(holder: BaseViewHolder, item: WithoutListBean.DataBean) {
        // status values 0, 1 and 2 map to pending, approved and rejected; other values give an
        // empty label.
        val status = when(item.status){
            0 ->"未审核"
            1 ->"已通过"
            2 ->"已驳回"
            else ->""
        }

        // Mode 1 means a bank card, shown with the account's last four characters; 2 means WeChat
        // and 3 Alipay. Other modes set no account text.
        when(item.mode){
            1 ->{
                holder.setText(R.id.tv_account, " 提现到" + "银行卡( ${getLastFour(item.account)} )")
            }
            2 ->{
                holder.setText(R.id.tv_account, " 提现到" + "微信")
            }
            3 ->{
                holder.setText(R.id.tv_account, " 提现到" + "支付宝")
            }
        }

        holder.setText(R.id.tv_status,status)
                .setText(R.id.tv_createtime,item.createtime)
                .setText(R.id.tv_money," - ${item.money}")
    }

    /**
     * Returns an empty string for an empty account, the whole account when it is four characters
     * or fewer, and otherwise the last four; "abcdef12" gives "ef12".
     */
    private fun getLastFour(account:String):String{
        if (account.length == 0) return ""
        return if (account.length <= 4){
            account
        }else{
            account.substring(account.length-4,account.length)
        }
    }

}
