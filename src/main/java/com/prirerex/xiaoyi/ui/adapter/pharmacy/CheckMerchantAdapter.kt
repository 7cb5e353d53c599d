/*
 * Binds each merchant offer for a goods item into item_check_merchants, showing nickname, stock,
 * price and shipping.
 */
package com.prirerex.xiaoyi.ui.adapter.pharmacy

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.SelShopGoodsBean

class CheckMerchantAdapter(data: MutableList<SelShopGoodsBean.ShopIdsBean>?) :
    BaseQuickAdapter<SelShopGoodsBean.ShopIdsBean, BaseViewHolder>(
        R.layout.item_check_merchants, data) {

    override fun convert(holder: BaseViewHolder, item: SelShopGoodsBean.ShopIdsBean) {

        // Stock follows the 库存 label; is_ship 0 shows 包邮 (free shipping), and any other value
        // shows 不包邮.
        holder.setText(R.id.name,item.nickname).setText(R.id.num,"库存"+item.sku_stock)
            .setText(R.id.money, item.price.toString())
            .setText(R.id.youfei,if(item.is_ship==0) "包邮" else "不包邮")
    }
}
