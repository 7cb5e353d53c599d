/*
 * Shows the signed-in user's invitation code, avatar and invitation QR image, and lets the user
 * copy the code or share the QR image to WeChat. Optional launch extras can fill the three fields
 * and views in initView, and initData's user-info request replaces the avatar, QR image and code
 * with the server's values. The copy handler and the share callback both read their data when
 * tapped. So they use whichever code or QR image was set last.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.CommonEntity
import com.prirerex.xiaoyi.bean.UserInfoBean
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.setSafeListener
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.utils.WXShareManager
import com.prirerex.xiaoyi.utils.glide.GlideUtils
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.utils.ShareBoardlistener
import com.zj.singclick.SingleClick
import kotlinx.android.synthetic.main.activity_inv_code.*

/**
 * 邀请码
 */
class InvCodeActivity : BaseActivity(), View.OnClickListener {

    // Nullable because Bundle.getString returns null for a missing key.
    private var avatar: String? = ""

    private var invitation_code: String? = "" // 邀请码

    private var invitation_code_ewm: String? = "" // 邀请码二维码

    private var shareInfoBean = CommonEntity()

    companion object {
        // Passes no extras, so intent.extras is null and initView's extras block is skipped; every
        // field keeps its empty default until the server responds.
        fun startInvCodeActivity(context: Context) {
            val intent = Intent(context, InvCodeActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun layoutId(): Int = R.layout.activity_inv_code

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The extras are optional; without them the fields keep their empty defaults until the
        // server's values arrive.
        intent.extras?.run {
            avatar = getString("avatar")
            invitation_code = getString("code")
            invitation_code_ewm = getString("qrUrl")
            invCode.text = "邀请码：${invitation_code}"
            //显示用户头像
            GlideUtils.showImageView(baseContext, R.mipmap.ic_default_head, avatar, image)
            //显示二维码
            GlideUtils.showImageView(baseContext, R.mipmap.ic_placeholder_1_1, invitation_code_ewm, inv_image)
        }
        invCopy.setSafeListener {
            val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager?
            val clipData = ClipData.newPlainText("Label", invitation_code)
            cmb!!.primaryClip = clipData
            // The success tip needs no user action: postDelayed on the copy view dismisses it 1500
            // ms after it is shown.
            val tipDialog = QMUITipDialog.Builder(this@InvCodeActivity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord("邀请码已复制")
                .create()
            tipDialog.show()
            invCopy.postDelayed({
                tipDialog.dismiss()
            }, 1500)
        }
        mTopBar.setTitle("邀请码")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // Only the share button is routed through onClick; back and copy have their own lambdas.
        btn.setOnClickListener(this)
    }

    override fun start() {

    }

    override fun initData() {
        ApiServerResponse.getInstence().getUserInfo(object :
            RetrofitObserver<BaseResponse<UserInfoBean>>(this) {

            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: BaseResponse<UserInfoBean>) {
                // Loads the server's avatar and QR URL into the same two ImageViews that initView
                // may have filled, replacing any image from the extras.
                GlideUtils.showImageView(this@InvCodeActivity, R.mipmap.ic_default_head,
                    response.data.list.avatar, image) //显示用户头像
                GlideUtils.showImageView(this@InvCodeActivity, R.mipmap.ic_placeholder_2_1,
                    response.data.list.qr_url, inv_image) //显示二维码
                // The server's code is both shown and copied.
                invitation_code = response.data.list.invitation_code
                // Shows the bare code, without the "邀请码：" prefix that initView adds.
                invCode.text = invitation_code
            }

            // A failed server response shows its message as a toast and leaves the current views
            // unchanged.
            override fun onServiceError(response: BaseResponse<UserInfoBean>) {
                showToast(this@InvCodeActivity, response.msg)
            }

            // Transport failures are handed to ExceptionHandle; the views keep whatever they
            // showed before.
            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    // Held as one property so every share board that shareApi opens uses the same callback. It
    // takes the bitmap from whatever drawable the QR view holds at tap time, so sharing sends the
    // image currently on screen.
    private val shareBoardlistener = ShareBoardlistener { _, share_media ->
        val image = findViewById<ImageView>(R.id.inv_image)
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        // 朋友圈分享为 true，其余均按好友分享
        val isTimeline = when (share_media) {
            SHARE_MEDIA.WEIXIN -> false
            SHARE_MEDIA.WEIXIN_CIRCLE -> true
            else -> false
        }
        // The flag picks the target: WEIXIN_CIRCLE gives true (timeline), while WEIXIN and any
        // other media give false (chat).
        WXShareManager.getInstance(this)
            .sharePictureToWX(bitmap, "1", isTimeline)
    }

    @SingleClick
    override fun onClick(v: View) {
        // Only the share button is matched; a click from any other view does nothing.
        when (v.id) {
            R.id.btn -> shareApi()
        }
    }

    //分享
    private fun shareApi() {
        // The board offers just the two WeChat entries, and the tapped one goes to
        // shareBoardlistener.
        ShareAction(this).setDisplayList(
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE
        )
            .setShareboardclickCallback(shareBoardlistener).open()
    }

}
