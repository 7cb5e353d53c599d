/*
 * Lists comments with the commenter's nickname, avatar, time and text, plus a five-star rating row
 * when the comment carries a rating. convert fetches the five star ImageViews and hands them with
 * item.star to setStar, which paints the first star-count stars blue and the rest white. Rows
 * without a user are blanked, so reused holders show nothing stale.
 */
package com.prirerex.xiaoyi.ui.adapter.doctor

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.SchoolCommentBean
import com.prirerex.xiaoyi.utils.glide.GlideUtils

/**
 * Accepts a nullable list and passes it straight to BaseQuickAdapter with the item_schoole_comment
 * layout.
 */
class DoctorCommentAdapter(data: ArrayList<SchoolCommentBean.DataBean>?) :
    BaseQuickAdapter<SchoolCommentBean.DataBean, BaseViewHolder>(
        R.layout.item_schoole_comment, data
    ) {

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun convert(holder: BaseViewHolder, item: SchoolCommentBean.DataBean) {
        // Name, time, description and avatar are only bound when user is not null; otherwise the
        // row is cleared, so a reused holder keeps no earlier row's content.
        val ll_start = holder.getView<LinearLayout>(R.id.ll_star)
        // The five stars are fetched on every bind, so setStar always paints the views of the row
        // being bound.
        val im_one = holder.getView<ImageView>(R.id.im_one)
        val im_two = holder.getView<ImageView>(R.id.im_two)
        val im_three = holder.getView<ImageView>(R.id.im_three)
        val im_four = holder.getView<ImageView>(R.id.im_four)
        val im_five = holder.getView<ImageView>(R.id.im_five)
        if (item.user != null) {
            // nameTip shows startime and des shows star_desc beside the nickname.
            holder.setText(R.id.name, item.user.nickname)
                .setText(R.id.nameTip, item.startime)
                .setText(R.id.des, item.star_desc)
            // is_star 1 shows the star row; any other value, including 0, hides it with GONE so it
            // takes no space.
            if (item.is_star == 1) {
                //1:有评论
                ll_start.visibility = View.VISIBLE
                setStar(item.star, im_one, im_two, im_three, im_four, im_five)
            } else {
                ll_start.visibility = View.GONE
            }

            // The avatar loads from user.avatar with ic_default_head as the placeholder.
            GlideUtils.showImageView(
                context,
                R.mipmap.ic_default_head,
                item.user.avatar,
                holder.getView<ImageView>(R.id.image)
            )

        } else {
            holder.setText(R.id.name, "").setText(R.id.nameTip, "").setText(R.id.des, "")
            // The star row is hidden too, since there is no rating to show.
            ll_start.visibility = View.GONE
            // The avatar still goes through GlideUtils, with null as the image and the default
            // head resource.
            GlideUtils.showImageView(context, R.mipmap.ic_default_head, null, holder.getView<ImageView>(R.id.image))
        }
    }

    /**
     * 设置星星的
     * @param n int
     * @param im_one ImageView
     * @param im_two ImageView
     * @param im_three ImageView
     * @param im_four ImageView
     * @param im_five ImageView
     * @return kotlin.Unit
     */
    private fun setStar(
        n: Int,
        im_one: ImageView,
        im_two: ImageView,
        im_three: ImageView,
        im_four: ImageView,
        im_five: ImageView
    ) {
        // Paints stars left to right: the first n get the blue icon and the rest the white one, so
        // n = 3 makes one, two and three blue and four and five white. An n outside 0 to 5 matches
        // no branch and leaves all five images as they were.
        when (n) {
            // 0 means no star is filled.
            0 -> {
                im_one.setImageResource(R.mipmap.ic_star_pinglun_white)
                im_two.setImageResource(R.mipmap.ic_star_pinglun_white)
                im_three.setImageResource(R.mipmap.ic_star_pinglun_white)
                im_four.setImageResource(R.mipmap.ic_star_pinglun_white)
                im_five.setImageResource(R.mipmap.ic_star_pinglun_white)
            }
            1 -> {
                im_one.setImageResource(R.mipmap.ic_star_pinglun_blue)
                im_two.setImageResource(R.mipmap.ic_star_pinglun_white)
                im_three.setImageResource(R.mipmap.ic_star_pinglun_white)
                im_four.setImageResource(R.mipmap.ic_star_pinglun_white)
                im_five.setImageResource(R.mipmap.ic_star_pinglun_white)
            }
            2 -> {
                im_one.setImageResource(R.mipmap.ic_star_pinglun_blue)
                im_two.setImageResource(R.mipmap.ic_star_pinglun_blue)
                im_three.setImageResource(R.mipmap.ic_star_pinglun_white)
                im_four.setImageResource(R.mipmap.ic_star_pinglun_white)
                im_five.setImageResource(R.mipmap.ic_star_pinglun_white)
            }
            3 -> {
                im_one.setImageResource(R.mipmap.ic_star_pinglun_blue)
                im_two.setImageResource(R.mipmap.ic_star_pinglun_blue)
                im_three.setImageResource(R.mipmap.ic_star_pinglun_blue)
                im_four.setImageResource(R.mipmap.ic_star_pinglun_white)
                im_five.setImageResource(R.mipmap.ic_star_pinglun_white)
            }
            4 -> {
                im_one.setImageResource(R.mipmap.ic_star_pinglun_blue)
                im_two.setImageResource(R.mipmap.ic_star_pinglun_blue)
                im_three.setImageResource(R.mipmap.ic_star_pinglun_blue)
                im_four.setImageResource(R.mipmap.ic_star_pinglun_blue)
                im_five.setImageResource(R.mipmap.ic_star_pinglun_white)
            }
            // 5 fills all stars.
            5 -> {
                im_one.setImageResource(R.mipmap.ic_star_pinglun_blue)
                im_two.setImageResource(R.mipmap.ic_star_pinglun_blue)
                im_three.setImageResource(R.mipmap.ic_star_pinglun_blue)
                im_four.setImageResource(R.mipmap.ic_star_pinglun_blue)
                im_five.setImageResource(R.mipmap.ic_star_pinglun_blue)
            }

        }
    }


}
