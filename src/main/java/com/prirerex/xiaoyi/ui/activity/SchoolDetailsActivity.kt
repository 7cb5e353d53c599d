/*
 * Shows one college content item, fetched by the id in the launching intent. loadData picks a
 * video, audio or image-banner panel from the item's type, renders its HTML introduction in a
 * WebView, and fills the view, like, collect and gift counts. The collect and like buttons call
 * the server and flip local flags that loadData first seeds from server values. For gifts, a
 * GiftEvent stores the amount and opens the pay-type dialog, and the choice runs pay(). Payment
 * results come back over RxBus as PayEvent or WXPayEvent, and a success reloads the details.
 */
package com.prirerex.xiaoyi.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView

import cn.jzvd.Jzvd

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.CollegeDetailBean
import com.prirerex.xiaoyi.bean.PayBean
import com.prirerex.xiaoyi.bean.UserInfoBean
import com.prirerex.xiaoyi.event.GiftEvent
import com.prirerex.xiaoyi.event.PayEvent
import com.prirerex.xiaoyi.event.WXPayEvent
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.ui.dialog.GiftShowDialog
import com.prirerex.xiaoyi.ui.dialog.PayTypeDialog
import com.prirerex.xiaoyi.ui.fragment.school.RadioFragment
import com.prirerex.xiaoyi.ui.fragment.school.VideoFragment
import com.prirerex.xiaoyi.utils.BannerImageLoader
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.wxPay
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.zj.singclick.SingleClick

import kotlinx.android.synthetic.main.activity_school_details.*
import kotlin.properties.Delegates

/**
 * Handles the top bar's right button and the like, gift and comment counters through one onClick.
 */
class SchoolDetailsActivity : BaseActivity(), View.OnClickListener {

    /**
     * Id returned in the detail response and sent as "id" when paying; separate from the intent's
     * id used for detail, like, collect and comments.
     */
    private var contentId: Int = 0
    /**
     * True when the item is collected; set from is_collect in loadData and flipped after each
     * successful collect call.
     */
    var isCollect: Boolean = false
    var isLike: Boolean = false
    /**
     * Local like count shown in zanTv, moved by one after each successful like toggle.
     */
    var likeCount: Int = 0
    lateinit var rightButton: QMUIAlphaImageButton
    /**
     * Must be assigned before loadData reads it, or the delegate throws; initData assigns it only
     * when the intent has extras.
     */
    private var id by Delegates.notNull<Int>()
    private lateinit var dialog: PayTypeDialog
    /**
     * Gift amount from the last GiftEvent, sent as "money" by pay().
     */
    private var mNum: Int = 0
    /**
     * Chosen in PayTypeDialog; pay() starts Alipay for 2 and WeChat for 1, and 2 is the default.
     */
    private var payMode = 2
    /**
     * Image passed to GiftShowDialog, filled by getGiftImage; it stays empty until that request
     * succeeds.
     */
    var jkImage = ""
    override fun initData() {
        getGiftImage()
        // getInt returns 0 when the bundle lacks "id".
        intent.extras?.let {
            id = it.getInt("id")
            Log.e("id", id.toString())
        }
        loadData()
    }

    private fun loadData() {
        val hashMap = hashMapOf<String, Any>()
        hashMap["id"] = id
        ApiServerResponse.getInstence().getCollegeDetail(hashMap, object : RetrofitObserver<BaseResponse<CollegeDetailBean>>(this) {
            override fun onSuccess(response: BaseResponse<CollegeDetailBean>?) {
                response?.data?.let {
                    contentId = it.id
                    // type 1 adds a video player and type 2 an audio player, each only when file
                    // is non-empty; type 3 shows an image banner. Other types leave the media
                    // panels untouched.
                    when (it.type) {
                        1 -> {
                            if (!TextUtils.isEmpty(it.file)) {
                                fragment_mp3.visibility = View.VISIBLE
                                // image and file are both asserted non-null; only file was
                                // checked, so a null image with a file present throws.
                                supportFragmentManager.beginTransaction().add(R.id.fragment_mp3, VideoFragment.getInstance(it.image!!, it.file!!)).commit()
                            } else {
                                img_panel.visibility = View.GONE
                            }
                        }
                        2 -> {
                            if (!TextUtils.isEmpty(it.file)) {
                                fragment_mp3.visibility = View.VISIBLE
                                supportFragmentManager.beginTransaction().add(R.id.fragment_mp3, RadioFragment.getInstance(it.image!!, it.file!!)).commit()
                            } else {
                                img_panel.visibility = View.GONE
                            }
                        }
                        3 -> {
                            img_panel.visibility = View.GONE

                            banner.visibility = View.VISIBLE
                            val list = mutableListOf<String>()
                            // The banner list is never empty: it holds images when there are any,
                            // otherwise one entry with image, or an empty string if image is also
                            // missing. Example: images null, image "a.jpg" gives ["a.jpg"].
                            if (response.data.images == null || response.data.images?.size == 0) {
                                list.add(if (response.data.image.isNullOrEmpty()) {
                                    ""
                                } else {
                                    response.data.image!!
                                })
                            } else {
                                 response.data.images?.let { images ->
                                     list.addAll(images) } }
                            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                            banner.setImageLoader(BannerImageLoader())
                            banner.setImages(list)
                            banner.setBannerAnimation(Transformer.Default)
                            banner.isAutoPlay(true)
                            // Each slide stays 3000 ms before autoplay moves on.
                            banner.setDelayTime(3000)
                            banner.setIndicatorGravity(BannerConfig.CENTER)
                            banner.start()
                        }
                    }
                    title_tv.text = it.title
                    // The title is set but kept hidden.
                    title_tv.visibility = View.GONE
                    // introduce is asserted non-null and goes in as an HTML body fragment, not as
                    // a URL.
                    showH5Info(it.introduce!!)
                    views.text = it.look_count.toString()
                    zanTv.text = it.like_count.toString()
                    pingjia.text = it.collNum.toString()
                    giftTv.text = it.Moneynum.toString()

                    likeCount = it.like_count
                    // 1 means not collected and 2 means collected; any other value leaves
                    // isCollect and the icon unchanged.
                    when (it.is_collect) {
                        1 -> {
                            isCollect = false
                            rightButton.setImageResource(R.mipmap.ic_shoucang_white)
                        }
                        2 -> {
                            isCollect = true
                            rightButton.setImageResource(R.mipmap.ic_shoucang_primary)
                        }
                    }
                    val ic_zan_white = getDrawable(R.mipmap.ic_zan_white)
                    // Bounds must be set because setCompoundDrawables draws with the drawable's
                    // current bounds, unlike the IntrinsicBounds variant.
                    ic_zan_white.setBounds(0, 0, ic_zan_white.minimumWidth, ic_zan_white.minimumHeight)
                    zanTv.setCompoundDrawables(ic_zan_white, null, null, null)

                    val ic_zan_primary = getDrawable(R.mipmap.ic_zan_primary)
                    ic_zan_primary.setBounds(0, 0, ic_zan_primary.minimumWidth, ic_zan_primary.minimumHeight)
                    zanTv.setCompoundDrawables(ic_zan_primary, null, null, null)

                    // Only this call decides the icon: white when is_like is 1, primary
                    // otherwise. The two calls before it are replaced by this one.
                    zanTv.setCompoundDrawables( if (it.is_like==1) ic_zan_white else ic_zan_primary, null, null, null)

                    // isLike is the inverse of is_like == 1. The server's 1 means "not liked",
                    // which also selects the white icon above, so isLike is true for any other
                    // value.
                    isLike = it.is_like!=1
                }
            }

            override fun onServiceError(response: BaseResponse<CollegeDetailBean>?) {
                showToast(this@SchoolDetailsActivity, response?.msg.toString())
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * rightButton gets the id R.id.right so onClick can route it. It must exist before a detail
     * response arrives, since loadData's callback sets its icon.
     */
    override fun initView() {
        initWebView()
        mTopBar?.setTitle("详情")
        mTopBar?.addLeftBackImageButton()?.setOnClickListener { finish() }
        rightButton = mTopBar.addRightImageButton(R.mipmap.ic_shoucang_white, R.id.right)
                .apply { setOnClickListener(this@SchoolDetailsActivity) }

        findViewById<TextView>(R.id.zanTv).setOnClickListener(this)
        findViewById<TextView>(R.id.giftTv).setOnClickListener(this)
        findViewById<TextView>(R.id.pingjia).setOnClickListener(this)

        // payGift shows this dialog, so a GiftEvent before initView would hit an uninitialized
        // lateinit.
        dialog = PayTypeDialog(this)
        dialog.setPayTypeDialogClick(object :PayTypeDialog.PayTypeDialogClick{
            override fun click(type: Int) {
                payMode = type
                pay()
            }
        })
    }

    private fun initWebView() {
        // The plain content text view is hidden so the introduction shows only in the WebView.
        content.visibility = View.GONE
        webView.visibility = View.VISIBLE
        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        // This assignment replaces the style set on the line above.
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        webView.setVerticalScrollBarEnabled(false) //隐藏滚动条
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true  //支持js
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true //设置是否使用概览模式加载页面
        webSettings.domStorageEnabled = true
        webSettings.blockNetworkImage = false
        webSettings.domStorageEnabled = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS

    }
    /**
     * A null base URL leaves relative links and images in the fragment without a host to resolve
     * against.
     */
    fun showH5Info(url: String) {
        val string = getHtmlData(url)

    findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, "" + string, "text/html", "utf-8", null)
    }

    private fun getHtmlData(bodyHTML: String): String {

        // The viewport fixes the page to device width and disables zooming; the CSS keeps images
        // inside the screen width and wraps long words.
        return "<html><head> <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
                "<style>img{max-width: 100%; width:auto; height:auto;}body{word-wrap:break-word}</style>" +
                "</head><body>" + bodyHTML + "</body></html>"

    }

    override fun layoutId(): Int {
        return R.layout.activity_school_details
    }

    override fun start() {
    }

    companion object {
        /**
         * Does nothing when context is null; the bundle should carry "id" for initData.
         */
        fun startSchoolDetailsActivity(context: Context?, b: Bundle?) {
            if (context != null) {
                context.startActivity(Intent(context, SchoolDetailsActivity::class.java).putExtras(b))
            }
        }
    }

    @SingleClick(500L)//防止重复点击
    override fun onClick(v: View?) {
        // pingjia opens the comment list for the intent's id, and giftTv shows the gift dialog
        // with whatever jkImage holds at that moment.
        when (v?.id) {
            R.id.right -> {
                collection()
            }
            R.id.zanTv -> {
                giveALike()
            }
            R.id.giftTv->{
                GiftShowDialog(this,jkImage).show()
            }
            R.id.pingjia -> {
                startActivity(Intent(this, CommentListActivity::class.java).putExtra("id",id))
            }
        }
    }


    /**
     * The icon is chosen from the old isCollect before it flips. Example: isCollect true gives the
     * white icon, then isCollect becomes false. On any error, state and icon stay as they were.
     */
    private fun collection() {
        val hashMap = hashMapOf<String, Any>()
        hashMap["college_id"] = id
        ApiServerResponse.getInstence().getCollect(hashMap, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>?) {
                showToast(this@SchoolDetailsActivity, response?.msg.toString())
                rightButton.setImageResource(if (isCollect) R.mipmap.ic_shoucang_white else R.mipmap.ic_shoucang_primary)
                isCollect = !isCollect
            }

            override fun onServiceError(response: BaseResponse<Any>?) {
                showToast(this@SchoolDetailsActivity, response?.msg.toString())
            }

            override fun onNetError(e: Throwable?) {
                e?.let { ExceptionHandle.handleException(it) }
            }
        })
    }

    /**
     * Icon, count and flag are all driven by the old isLike, then the flag flips. Example: isLike
     * false, likeCount 5 gives the primary icon, shows 6, and sets isLike true, which matches
     * loadData's mapping of primary to liked.
     */
    private fun giveALike() {
        val hashMap = hashMapOf<String, Any>()
        hashMap["college_id"] = id
        ApiServerResponse.getInstence().getCollegeLike(hashMap, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>?) {
                showToast(this@SchoolDetailsActivity, response?.msg.toString())

                val ic_zan_white = getDrawable(R.mipmap.ic_zan_white)
                ic_zan_white.setBounds(0, 0, ic_zan_white.minimumWidth, ic_zan_white.minimumHeight)

                val ic_zan_primary = getDrawable(R.mipmap.ic_zan_primary)
                ic_zan_primary.setBounds(0, 0, ic_zan_primary.minimumWidth, ic_zan_primary.minimumHeight)

                zanTv.setCompoundDrawables(if (!isLike) ic_zan_primary else ic_zan_white, null, null, null)

                likeCount = if (isLike) likeCount - 1 else likeCount + 1
                findViewById<TextView>(R.id.zanTv).text = likeCount.toString()

                isLike = !isLike
            }

            override fun onServiceError(response: BaseResponse<Any>?) {
                showToast(this@SchoolDetailsActivity, response?.msg.toString())
            }

            override fun onNetError(e: Throwable?) {
                e?.let { ExceptionHandle.handleException(it) }
            }
        })
    }


    override fun onBackPressed() {
        // When the video player handles the back press itself, the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Releases every player so video or audio does not keep playing once the screen is paused.
        Jzvd.releaseAllVideos()
    }

    @Subscribe
    fun payGift(event: GiftEvent) {
        mNum = event.num
        dialog.show()
    }

    /**
     * Loading is dismissed on every outcome. A payMode other than 1 or 2 starts no payment but
     * still dismisses it.
     */
    private fun pay() {
        showLoading()
        val map= hashMapOf<String,Any>()
        map["id"] = contentId
        map["money"] = mNum
        map["mode"] = payMode
        ApiServerResponse.getInstence().zendMoney(map,object :RetrofitObserver<BaseResponse<PayBean>>(this){
            override fun onSuccess(response: BaseResponse<PayBean>) {
                if (payMode==2) {
                    // Alipay takes info as an order string; WeChat gets the info object itself.
                    alipay(response.data.info.toString())
                }else if (payMode ==1){
                    wxPay(response.data.info,this@SchoolDetailsActivity)

                }
                dismissLoading()
            }

            override fun onServiceError(response: BaseResponse<PayBean>) {
                ToastUtils.showShort(response.msg)
                dismissLoading()
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
                dismissLoading()
            }

        })
    }

    // 支付宝支付为耗时操作，在子线程中调用，结果通过RxBus回传
    private fun alipay(orderSn: String){
        Thread(Runnable {
            val result =
                PayTask(this@SchoolDetailsActivity).payV2(orderSn, true)
            // Tagged SCHOOL_GIFT so payFinish can skip payment results meant for other screens.
            RxBus.get().post(PayEvent(result,PayEvent.PayEventType.SCHOOL_GIFT))
        }).start()
    }

    @Subscribe
    fun payFinish(event: PayEvent){
        if (PayEvent.PayEventType.SCHOOL_GIFT != event.eventType)return
        // 9000 counts as success and reloads the details so the gift count refreshes; 8000 is
        // shown as pending; any other status, including a missing one, is shown as failure.
        val resultStatus = event.mResult["resultStatus"]
        if (TextUtils.equals(resultStatus, "9000")) {
            ToastUtils.showShort("赠送成功")
           loadData()
        } else if (TextUtils.equals(resultStatus, "8000")) {
            ToastUtils.showShort( "支付结果确认中")
        } else {
            ToastUtils.showShort("支付失败")
        }
    }

    @Subscribe
    fun getWXPayResult(event: WXPayEvent) {
        // Only message 1 is handled, and it reloads the details; any other value is ignored with
        // no toast.
        if (1 == event.message) {
            showToast(this, "支付成功")
            loadData()
        }
    }

    private fun getGiftImage(){
        // The user info request is used only to read jkimage for the gift dialog.
        ApiServerResponse.getInstence().getUserInfo(object :RetrofitObserver<BaseResponse<UserInfoBean>>(this){
            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: BaseResponse<UserInfoBean>) {
              jkImage=response.data.list.jkimage
            }

            override fun onServiceError(response: BaseResponse<UserInfoBean>) {
                showToast(this@SchoolDetailsActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }

        })
    }

}
