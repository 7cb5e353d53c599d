/*
 * Shows and edits the signed-in user's profile: it loads profile data from the server, masks
 * phone, bank and Alipay numbers for display, stores the fields in MMKV, and sends taps on each
 * row to a matching edit screen. Changing the avatar runs in a fixed order: permission request,
 * system photo picker, circular crop, upload of the cropped file, then a second request that saves
 * the returned URL as the profile image. Each successful load replaces userInfo and idCard, which
 * onClick reads to fill the extras for the next screen. Every onResume reloads the data, so edits
 * made on other screens show up on return.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.prirerex.xiaoyi.Constants
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.ImageEntity
import com.prirerex.xiaoyi.bean.UserInfoBean
import com.prirerex.xiaoyi.bean.UserInfoBean.ListBean
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.utils.MMKVUtil
import com.prirerex.xiaoyi.utils.glide.GlideUtils
import com.prirerex.xiaoyi.utils.picture.PictureCropUtils
import com.prirerex.xiaoyi.utils.picture.PictureSelectUtils
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zj.singclick.SingleClick
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

class UserInfoActivity : BaseActivity(), View.OnClickListener {
    private var isResume: Boolean = false
    /**
     * Assigned only in onActivityResult, right before its first element is cropped.
     */
    private lateinit var pathResult: MutableList<Uri>
    /**
     * Replaced by server data on each successful load; until then onClick reads a freshly
     * constructed ListBean.
     */
    private var userInfo: ListBean = ListBean()
    /**
     * Holds the local path of the cropped file, not the server URL that profile receives.
     */
    var avatar = ""
    /**
     * An empty string means the user has not done real-name verification; it decides both the
     * label text and what tapping real_lay does.
     */
    private var idCard: String = ""

    override fun initView() {
        mTopBar.setTitle("个人信息")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.user_img_lay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.nick_name_lay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.phone_lay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.real_lay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.per_lay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.bank_lay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ali_lay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.pw_lay).setOnClickListener(this)
    }

    /**
     * Starts the loading indicator. The success path leaves it open for profile to close; both
     * error paths close it here.
     */
    private fun updateHeadImg(path: String) {
        showLoading()
        val params = mutableMapOf<String, RequestBody>()
        val file = File(path)
        var body: RequestBody =
            RequestBody.create(MediaType.parse("image/jpeg"), file)
        // The key embeds a quoted filename, so the part header reads files[] with filename "1_"
        // plus the file name; for example, crop.jpg is sent as 1_crop.jpg.
        params["files[]\"; filename=\"${"1_"}${file.name}"] = body
        ApiServerResponse.getInstence().uploadImgs(params, object :
            RetrofitObserver<BaseResponse<ImageEntity>>(this@UserInfoActivity) {
            override fun onSuccess(response: BaseResponse<ImageEntity>) {
                if (!TextUtils.isEmpty(response.data.url)) {
                    // The upload is treated as successful only when the server returns a non-empty
                    // URL; only that URL is passed on.
                    avatar = path
                    profile(response.data.url!!)
                }
            }

            override fun onServiceError(response: BaseResponse<ImageEntity>) {
                showToast(this@UserInfoActivity, response.msg)
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }


    override fun initData() {
        getUserInfo();
    }

    /**
     * Called from initData and from every onResume, so returning from any edit screen refreshes
     * the displayed values.
     */
    private fun getUserInfo() {
        ApiServerResponse.getInstence().getUserInfo(object : RetrofitObserver<BaseResponse<UserInfoBean>>(this@UserInfoActivity) {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: BaseResponse<UserInfoBean>) {
                dismissLoading()
                var userInfoBean = response.data
                val list = userInfoBean.list
                userInfo = list
                idCard = userInfo.id_card
                GlideUtils.showImageView(
                    this@UserInfoActivity,
                    R.mipmap.ic_default_head,
                    list!!.avatar,
                    findViewById<QMUIRadiusImageView>(R.id.user_img)
                )
                // Mask the middle of the phone number
                val phoneStr = list!!.mobile
                // Keeps the first three and last three characters: "13812345678" becomes "138" +
                // "*****" + "678" = "138*****678". It assumes the number has at least three
                // characters.
                val string = (phoneStr!!.substring(0, 3) + "*****"
                        + phoneStr.substring(
                    phoneStr!!.length - 3,
                    phoneStr.length
                ))
                findViewById<TextView>(R.id.phone).setText(string)
                val bank = list!!.bank_card
                // An empty card number shows nothing. Otherwise the first and last four characters
                // are kept: "6222021234567890" becomes "6222****7890". The Alipay field below is
                // masked the same way.
                val stringBank =
                    if (TextUtils.isEmpty(bank)) "" else bank!!.substring(0, 4) + "****" + (bank.substring(
                        bank!!.length - 4,
                        bank.length
                    ))
                findViewById<TextView>(R.id.bank).setText(stringBank)
                val ali = list!!.alipay
                val stringAli =
                    if (TextUtils.isEmpty(ali)) "" else ali!!.substring(0, 4) + "****" + (ali.substring(
                        ali!!.length - 4,
                        ali.length
                    ))
                findViewById<TextView>(R.id.ali).setText(stringAli)
                // Writes every loaded field to MMKV under fixed keys, so the stored values are
                // overwritten on each successful load.
                MMKVUtil.encode("SP_KEY_USERNAME", list.nickname)
                MMKVUtil.encode("SP_KEY_AVATAR", list.avatar)
                MMKVUtil.encode("SP_KEY_MONEY", list.money)
                MMKVUtil.encode("SP_KEY_BANK_CARD", list.bank_card)
                MMKVUtil.encode("SP_KEY_ALIPAY", list.alipay)
                MMKVUtil.encode("SP_KEY_PHONE", list.mobile)
                MMKVUtil.encode("SP_KEY_URGENT_NAME", list.emergency_name)
                MMKVUtil.encode("SP_KEY_URGENT_PHONE", list.emergency)
                // Only sets the verified label; when idCard is empty, the layout's own text is
                // left unchanged.
                if (idCard != "") {
                    findViewById<TextView>(R.id.realName).setText("已实名认证")
                }
                findViewById<TextView>(R.id.nick_name).setText(list.nickname)
            }

            override fun onServiceError(response: BaseResponse<UserInfoBean>) {
                showToast(this@UserInfoActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * Saves the uploaded image URL as the profile image under the "image" parameter. On success it
     * shows that URL in the avatar view and closes the loading indicator opened by updateHeadImg.
     */
    fun profile(portrait: String) {
        val params = mutableMapOf<String, Any>()
        params["image"] = portrait;
        ApiServerResponse.getInstence().updateImage(params, object :
            RetrofitObserver<BaseResponse<Any>>(this@UserInfoActivity) {
            override fun onSuccess(response: BaseResponse<Any>) {
                showToast(this@UserInfoActivity, response.msg)
                LogUtils.e(response.data)
                GlideUtils.showImageView(
                    this@UserInfoActivity,
                    R.mipmap.ic_default_head,
                    portrait,
                    findViewById<QMUIRadiusImageView>(R.id.user_img)
                )
                dismissLoading()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@UserInfoActivity, response.msg)
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    @SingleClick
    override fun onClick(v: View?) {
        // A new bundle is built for each tap. The phone and password branches send it empty; the
        // other branches copy the current userInfo fields into it.
        var bundle = Bundle()
        when (v?.id) {
            R.id.user_img_lay -> {
                // The picker result comes back to onActivityResult under Constants.RESULT_CODE_1.
                // The permission subscription's Disposable is handed to addSubscribe.
                RxPermissions(this).request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                ).subscribe {
                    PictureSelectUtils.SelectSystemPhoto(this@UserInfoActivity, Constants.RESULT_CODE_1, 1)
                }.let {
                    addSubscribe(it)
                }

            }
            R.id.nick_name_lay -> {
                isResume = true
                bundle.putString("name", userInfo.nickname)
                startActivity(Intent(this, UserNickNameActivity::class.java).putExtras(bundle))
            }
            R.id.phone_lay -> {
                isResume = true
                startActivity(Intent(this, RepairPhoneActivity::class.java).putExtras(bundle))
            }
            R.id.real_lay -> {
                isResume = true
                // Users who are already verified get a toast instead of the verification screen.
                if (idCard != "") {
                    showToast(this, "已实名认证")
                } else {
                    startActivity(Intent(this, RealNameActivity::class.java).putExtras(bundle))
                }
            }
            R.id.per_lay -> {
                isResume = true
                bundle.putString("emergency", userInfo.emergency)
                startActivity(Intent(this, PerPhoneActivity::class.java).putExtras(bundle))
            }
            R.id.bank_lay -> {
                isResume = true
                bundle.putString("bank_card", userInfo.bank_card)
                bundle.putString("real_name", userInfo.real_name)
                startActivity(Intent(this, BankActivity::class.java).putExtras(bundle))
            }
            R.id.ali_lay -> {
                isResume = true
                bundle.putString("alipay", userInfo.alipay)
                startActivity(Intent(this, AliAccountActivity::class.java).putExtras(bundle))
            }
            R.id.pw_lay -> {
                isResume = true
                startActivity(Intent(this, RepairPWActivity::class.java).putExtras(bundle))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        getUserInfo()
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_info
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The constant is used here as the request code that the picker was started with.
        if (requestCode == Constants.RESULT_CODE_1) {
            try {
                // Only the first selected Uri is cropped; the crop result comes back under
                // UCrop.REQUEST_CROP.
                if (Matisse.obtainPathResult(data) != null) {
                    pathResult = Matisse.obtainResult(data)
                    PictureCropUtils.cropCirclePicture(this, pathResult[0])
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // A null Intent is ignored. A missing output Uri or path throws at the non-null
            // assertions, and the catch logs it instead of starting an upload.
            data?.let {
                try {
                    updateHeadImg(UCrop.getOutput(it)!!.path!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Left empty; setup happens in initView and initData.
     */
    override fun start() {
    }
}
