/*
 * Shows one article's detail screen. initData reads the article_id extra, fetches user info for
 * the gift image and then fetches the article. The article fills a banner or a VideoFragment, plus
 * the view, like, gift and comment counts. Likes toggle through a server call that flips the local
 * isLike flag and likeCount together. Gifts arrive as a GiftEvent over RxBus: it stores the amount
 * and opens the pay-type dialog, whose choice sets payMode and calls pay, and a successful payment
 * result reloads the article so the counts refresh.
 */
package com.prirerex.xiaoyi.ui.activity.doctor

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import cn.jzvd.Jzvd
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.CollegeDetailBean
import com.prirerex.xiaoyi.bean.PayBean
import com.prirerex.xiaoyi.bean.UserInfoBean
import com.prirerex.xiaoyi.event.DeleteArticleEvent
import com.prirerex.xiaoyi.event.GiftEvent
import com.prirerex.xiaoyi.event.PayEvent
import com.prirerex.xiaoyi.event.WXPayEvent
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.ui.activity.DoctorArtCommentActivity
import com.prirerex.xiaoyi.ui.dialog.GiftShowDialog
import com.prirerex.xiaoyi.ui.dialog.PayTypeDialog
import com.prirerex.xiaoyi.ui.fragment.school.VideoFragment
import com.prirerex.xiaoyi.utils.BannerImageLoader
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.wxPay
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.zj.singclick.SingleClick
import kotlinx.android.synthetic.main.activity_school_details.*
import kotlin.properties.Delegates

class DoctorArtDetailsActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set from the article_id extra in initData, and every request map reads it. A
     * Delegates.notNull property throws if read before assignment, so loadData, delete,
     * hideOrShow, giveALike and pay all depend on initData having assigned it first.
     */
    var id by Delegates.notNull<Int>()
    /**
     * Value from the user-info response, handed to GiftShowDialog. It keeps its initial value
     * until getGiftImage succeeds.
     */
    var jsImage = ""
    lateinit var rightButton: QMUIAlphaImageButton
    var isLike = false
    /**
     * Created in initView and shown by payGift. Its click callback is the only place payMode
     * changes.
     */
    private lateinit var dialog: PayTypeDialog
    var isSelf = false
    var likeCount = 0
    /**
     * In pay's success path, 2 starts Alipay and 1 starts WeChat; any other value starts neither.
     * It stays 2 until the dialog reports a choice.
     */
    private var payMode = 2
    /**
     * Gift amount from the latest GiftEvent, sent as money by pay.
     */
    private var mNum = 0
    /**
     * Copied from the server in loadData. A value of 1 gives the manage dialog its hide label, and
     * any other value gives the show label. hideOrShow moves it between 1 and 2 after a successful
     * call.
     */
    var state = 1
    /**
     * getGiftImage and loadData both start here, and nothing orders their responses. id must be
     * assigned before loadData builds its request map.
     */
    override fun initData() {
        getGiftImage()
        intent.extras?.apply {
            id = getInt("article_id")
        }
        loadData()
    }

    private fun loadData() {
        val maps = mutableMapOf<String, Any>()
        maps["article_id"] = id
        ApiServerResponse.getInstence().getArticleDetail(
            maps,
            object : RetrofitObserver<BaseResponse<CollegeDetailBean>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: BaseResponse<CollegeDetailBean>?) {
                    response?.apply {
                        data?.apply {
                            // Type 1 shows pictures in the banner. Type 2 adds a VideoFragment
                            // into the fragment_mp3 container, built from an empty first argument
                            // and the article's image field. Any other type shows neither.
                            when (type) {
                                1 -> {
                                    val images = mutableListOf<String>()
                                    // When images is null or empty, the banner gets exactly one
                                    // entry taken from the single image field. For example, images
                                    // null and image "a.jpg" gives ["a.jpg"]; otherwise the whole
                                    // list is used.
                                    if (response.data.images?.size == 0 || response.data.images == null) {
                                        images.add(
                                            if (response.data.image.isNullOrEmpty())
                                                ""
                                            else
                                                response.data.image!!
                                        )
                                    } else
                                        images.addAll(response.data.images!!)
                                    // The banner auto-scrolls every 3000 ms with a centred circle
                                    // indicator.
                                    banner.apply {
                                        visibility = View.VISIBLE
                                        setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                                        setImageLoader(BannerImageLoader())
                                        setImages(images)
                                        setBannerAnimation(Transformer.Default)
                                        isAutoPlay(true)
                                        setDelayTime(3000)
                                        setIndicatorGravity(BannerConfig.CENTER)
                                        start()
                                    }
                                }
                                2 -> {
                                    fragment_mp3.visibility = View.VISIBLE
                                    supportFragmentManager.beginTransaction()
                                        .add(
                                            R.id.fragment_mp3, VideoFragment.getInstance(
                                                "",
                                                image!!
                                            )
                                        ).commit()
                                }
                            }
                            // The counts are turned into text by appending an empty string.
                            // Moneynum feeds the gift label and CommNum feeds the comment label.
                            title_tv.visibility = View.GONE
                            this@DoctorArtDetailsActivity.content.text = content
                            views.text = look_count.toString() + ""
                            zanTv.text = article_like.toString() + ""
                            giftTv.text = Moneynum.toString() + ""
                            pingjia.text = CommNum.toString() + ""
                            // Seeds the local counter that giveALike moves by one per toggle, so
                            // the label stays in step without refetching.
                            likeCount = article_like
                            // The qualified labels are needed because, inside the apply block, a
                            // bare state would resolve to the bean's field on both sides.
                            this@DoctorArtDetailsActivity.state = this@apply.state
                            // setCompoundDrawables draws each drawable using bounds already set on
                            // it, so every icon gets its minimum size before being attached.
                            val drawable = getDrawable(R.mipmap.ic_zan_white)!!
                            drawable.setBounds(
                                0,
                                0,
                                drawable.minimumWidth,
                                drawable.minimumHeight
                            )
                            zanTv.setCompoundDrawables(
                                drawable, null, null,
                                null
                            )
                            val drawable1 = getDrawable(R.mipmap.ic_zan_primary)!!
                            drawable1.setBounds(
                                0,
                                0,
                                drawable1.minimumWidth,
                                drawable1.minimumHeight
                            )
                            zanTv.setCompoundDrawables(
                                drawable1, null, null,
                                null
                            )
                            // This call decides the icon that stays on screen: white when is_like
                            // is 1, primary otherwise.
                            zanTv.setCompoundDrawables(
                                if (is_like == 1) drawable else drawable1,
                                null,
                                null,
                                null
                            )
                            // isLike ends up true for every is_like value except 1, and value 1
                            // also selects the white icon above. giveALike relies on this pairing
                            // when it flips both.
                            isLike = when (is_like) {
                                1 -> false
                                else -> true
                            }
                        }
                    }
                }

                override fun onServiceError(response: BaseResponse<CollegeDetailBean>?) {
                    showToast(this@DoctorArtDetailsActivity, response?.msg.toString())
                }

                // A null error is ignored; any other error goes to ExceptionHandle.
                override fun onNetError(e: Throwable?) {
                    if (e != null) {
                        ExceptionHandle.handleException(e)
                    }
                }
            })
    }

    /**
     * isSelf is read here, separately from id in initData. The manage button exists only when
     * isSelf is true.
     */
    override fun initView() {

        intent.extras?.apply {
            isSelf = getBoolean("isSelf")
        }
        mTopBar.setTitle("详情")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        if (isSelf) {
            mTopBar.addRightTextButton("管理", R.id.right)
                .setOnClickListener {
                    // The hide/show label is chosen from state each time the dialog is built, so
                    // it reflects the most recent successful hideOrShow.
                    QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("确认是否删除？")
                        .addAction("删除") { dialog, _ ->
                            delete()
                            dialog.dismiss()
                        }
                        .addAction(
                            0,
                            if (state == 1) "隐藏" else "显示",
                            QMUIDialogAction.ACTION_PROP_NEGATIVE
                        ) { dialog, _ ->
                            hideOrShow()
                            dialog.dismiss()
                        }
                        .create(R.style.QMUI_Dialog).show()
                }
        }
        zanTv.setOnClickListener(this)
        // lastClick is captured by the lambda, so it persists across taps for the life of this
        // activity instance.
        var lastClick = 0L
        giftTv.setOnClickListener {
            // ignore clicks arriving within 1.5s of the previous one
            val elapsed = System.currentTimeMillis() - lastClick
            // The time is recorded even for ignored taps, so quick repeated tapping keeps
            // extending the window. Taps at 0, 1000 and 2000 ms open only the first dialog,
            // because each later gap is 1000 ms.
            lastClick = System.currentTimeMillis()
            if (elapsed < 1500) return@setOnClickListener
            GiftShowDialog(this, jsImage).show()
        }
        // The comment screen receives the article id under the key "id".
        pingjia.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    DoctorArtCommentActivity::class.java
                ).putExtra("id", id)
            )
        }
        // The callback stores the chosen type before calling pay, so pay always reads the type
        // just picked.
        dialog = PayTypeDialog(this)
        dialog.setPayTypeDialogClick(object : PayTypeDialog.PayTypeDialogClick {
            override fun click(type: Int) {
                payMode = type
                pay()
            }
        })
    }

    /**
     * On success it posts DeleteArticleEvent so subscribers can drop the article, shows the server
     * message, then closes this screen.
     */
    fun delete() {
        val map = mutableMapOf<String, Any>()
        map["article_id"] = id
        ApiServerResponse.getInstence().articleDelete(map, object :
            RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>?) {
                RxBus.get().post(DeleteArticleEvent())
                showToast(this@DoctorArtDetailsActivity, response?.msg.toString())
                finish()
            }

            override fun onServiceError(response: BaseResponse<Any>?) {
                showToast(this@DoctorArtDetailsActivity, response?.msg.toString())
            }

            override fun onNetError(e: Throwable?) {
                if (e != null) {
                    ExceptionHandle.handleException(e)
                }
            }
        })
    }

    /**
     * The request names no target state. The local field flips only after success: state 1 becomes
     * 2, and any other value becomes 1.
     */
    fun hideOrShow() {
        val map = mutableMapOf<String, Any>()
        map["article_id"] = id
        ApiServerResponse.getInstence().articleHide(map, object :
            RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>?) {
                if (state == 2) {
                    state = 1
                } else {
                    state = 2
                }
                showToast(this@DoctorArtDetailsActivity, response?.msg.toString())
            }

            override fun onServiceError(response: BaseResponse<Any>?) {
                showToast(this@DoctorArtDetailsActivity, response?.msg.toString())
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    override fun layoutId() = R.layout.activity_school_details

    override fun start() {

    }

    /**
     * Only zanTv is routed here; taps on other ids do nothing.
     */
    @SingleClick(500)
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.zanTv -> {
                giveALike()
            }
        }
    }

    /**
     * The same endpoint serves both like and unlike, and the response carries no count, so the new
     * count comes from isLike. For example, with isLike false and likeCount 5, the icon becomes
     * primary, the count becomes 6 and isLike becomes true.
     */
    private fun giveALike() {
        val map = mutableMapOf<String, Any>()
        map["article_id"] = id
        ApiServerResponse.getInstence().articleLike(map,
            object : RetrofitObserver<BaseResponse<Any>>(this) {
                override fun onSuccess(response: BaseResponse<Any>?) {
                    showToast(this@DoctorArtDetailsActivity, response?.msg.toString())
                    val drawable = getDrawable(R.mipmap.ic_zan_white)!!
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    val drawable1 = getDrawable(R.mipmap.ic_zan_primary)!!
                    drawable1.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
                    zanTv.setCompoundDrawables(
                        if (isLike) drawable else drawable1, null, null,
                        null
                    )
                    likeCount = if (isLike) {
                        likeCount.minus(1)
                    } else likeCount.plus(1)
                    zanTv.text = likeCount.toString()
                    // This is flipped last because the icon choice and the count above both read
                    // the old value.
                    isLike = !isLike
                }

                override fun onServiceError(response: BaseResponse<Any>?) {
                    showToast(this@DoctorArtDetailsActivity, response?.msg.toString())
                }

                override fun onNetError(e: Throwable?) {
                    if (e != null) {
                        ExceptionHandle.handleException(e)
                    }
                }
            })
    }

    override fun onBackPressed() {
        // When the video player consumes the back press, the activity stays open; otherwise it
        // closes normally.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Releases every video player so playback stops when the screen leaves the foreground.
        Jzvd.releaseAllVideos()
    }

    @Subscribe
    fun payGift(event: GiftEvent) {
        // The amount is stored before the dialog opens, so the later pay call sends this num as
        // money.
        mNum = event.num
        dialog.show()
    }

    private fun pay() {
        // The loading indicator is dismissed in every callback. On success it is dismissed right
        // after handing off to the payment SDK, not when the payment ends.
        showLoading()
        val map = mutableMapOf<String, Any>()
        map["id"] = id
        map["money"] = mNum
        map["mode"] = payMode
        ApiServerResponse.getInstence().zendMoneyOther(map, object : RetrofitObserver<BaseResponse<PayBean>>(this) {
            override fun onSuccess(response: BaseResponse<PayBean>) {
                if (payMode == 2) {
                    alipay(response.data.info.toString())
                } else if (payMode == 1) {
                    wxPay(response.data.info,this@DoctorArtDetailsActivity)
                }
                dismissLoading()
            }

            override fun onServiceError(response: BaseResponse<PayBean>) {
                dismissLoading()
                ToastUtils.showShort(response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * payV2 blocks until the Alipay flow finishes, so it runs on a new thread. Its result map
     * reaches payFinish through RxBus, tagged DOCTOR_ART.
     */
    private fun alipay(orderSn: String) {
        Thread(Runnable {
            val alipay = PayTask(this@DoctorArtDetailsActivity)
            val result = alipay.payV2(orderSn, true)
            //9000 支付成功; 8000 支付结果确认中; 支付失败
            RxBus.get().post(PayEvent(result, PayEvent.PayEventType.DOCTOR_ART))
        }).start()
    }

    @Subscribe
    fun payFinish(event: PayEvent) {
        // PayEvent can be tagged for other screens; only events tagged DOCTOR_ART are handled
        // here.
        if (PayEvent.PayEventType.DOCTOR_ART != event.eventType) return
        // A resultStatus of 9000 reloads the article so the gift count refreshes. 8000 and every
        // other value show a toast only.
        val resultStatus = event.mResult["resultStatus"]
        if (TextUtils.equals(resultStatus, "9000")) {
            ToastUtils.showShort("支付成功")
            loadData()
        } else {
            if (TextUtils.equals(resultStatus, "8000")) {
                ToastUtils.showShort("支付结果确认中")

            } else {
                ToastUtils.showShort("支付失败")
            }
        }
    }

    @Subscribe
    fun getWXPayResult(event: WXPayEvent) {
        // Only message 1 counts as success and reloads the article; any other value is ignored
        // without feedback.
        if (1 == event.message) {
            showToast(this@DoctorArtDetailsActivity,"支付成功")
            loadData()
        }
    }
    companion object{
        /**
         * 启动另一个界面
         */
        fun startDoctorArtDetailsActivity(context: Context?, b: Bundle?) {
            // A null context skips the start, and a null bundle throws at the !!. The bundle
            // should carry article_id, which initData reads, and may carry isSelf.
            context?.startActivity(Intent(
                context,
                DoctorArtDetailsActivity::class.java
            ).putExtras(b!!))
        }

    }

    /**
     * Fetches the current user's info only to keep list.jkimage for the gift dialog. A service
     * error shows its message and a network error goes to ExceptionHandle.
     */
    @SuppressLint("SetTextI18n")
    private fun getGiftImage(){
        ApiServerResponse.getInstence().getUserInfo(object :RetrofitObserver<BaseResponse<UserInfoBean>>(this){
            override fun onSuccess(response: BaseResponse<UserInfoBean>) {
                jsImage = response.data.list.jkimage
            }

            override fun onServiceError(response: BaseResponse<UserInfoBean>) {
                showToast(this@DoctorArtDetailsActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }

        })
    }
}
