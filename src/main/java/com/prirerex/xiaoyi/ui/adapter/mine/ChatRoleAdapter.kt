/*
 * Shows chat group entries in item_chat_room cells: type 1 and 2 items are drawn as the jia and
 * jian icons with no name or delete mark, all others as members with avatar and name. changeDelete
 * switches delete mode and redraws every cell; setSelfId sets the id whose member cell never shows
 * a delete icon.
 */
package com.prirerex.xiaoyi.ui.adapter.mine

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.ChatGroupUserBean
import com.prirerex.xiaoyi.utils.glide.GlideUtils

class ChatRoleAdapter(data: List<ChatGroupUserBean>?) :BaseQuickAdapter<ChatGroupUserBean,BaseViewHolder>(R.layout.item_chat_room,data as MutableList<ChatGroupUserBean>?){

    //是否是删除模式
    var mIsDelete: Boolean = false
    /**
     * Compared as a string with the first memberList entry; stays 0 until setSelfId is called.
     */
    var mSelfId = 0

    fun setSelfId(selfId: Int){
        this.mSelfId = selfId
    }
    /**
     * 转换是否删除的模式
     */
    fun changeDelete(isDelete: Boolean) {
        this.mIsDelete = isDelete
        this.notifyDataSetChanged()

    }
    override fun convert(helper: BaseViewHolder, item: ChatGroupUserBean) {
        when(item.type){
            1->{
                helper.setImageResource(R.id.user_img,R.drawable.jia)
                helper.setText(R.id.user_name,"").setGone(R.id.delete_img,true)
            }
            2->{
                helper.setImageResource(R.id.user_img,R.drawable.jian)
                helper.setText(R.id.user_name,"").setGone(R.id.delete_img,true)
            }
            else->{
                helper.setText(R.id.user_name,item.name)
                GlideUtils.showImageView(context, R.mipmap.ic_default_head, item.avatar, helper.getView(R.id.user_img))
                // Delete icons appear only in delete mode and never on the cell whose first
                // memberList entry equals mSelfId; memberList must hold at least one entry here.
                if(item.memberList[0]==mSelfId.toString()){
                    helper.setGone(R.id.delete_img,true)
                }else{
                    helper.setGone(R.id.delete_img,!mIsDelete)
                }
            }
        }
    }
}
