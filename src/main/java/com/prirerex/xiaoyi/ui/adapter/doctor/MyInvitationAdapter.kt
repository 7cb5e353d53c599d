/*
 * Makes one item_invitation row per string. convert binds nothing, so each row shows only what the
 * layout itself defines.
 */
package com.prirerex.xiaoyi.ui.adapter.doctor

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R

/**
 * MyInvitationAdapter  邀请我的人adapter
 *
 */

class MyInvitationAdapter (list: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_invitation, list) {

    override fun convert(holder: BaseViewHolder, item: String) {

    }
}
