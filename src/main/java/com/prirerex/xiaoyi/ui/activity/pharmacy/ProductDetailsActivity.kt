/*
 * Shows one pharmacy product: initView reads goods_id from the intent extras and wires the views,
 * then start calls initData, which calls getGoodsInfo to fill the screen and build the coupon and
 * specification dialogs. Picking a specification in SpecificationsDialog calls getGoodsAttr, which
 * stores the chosen sku in specifications and specificationsId. Confirming then either opens
 * OrderActivity or calls addGood, depending on buyType, which the buy-now and add-to-cart buttons
 * set just before opening the dialog. The isUsed and isCollection flags mirror server state and
 * change only after a successful request. Any PrescriptionAdviceEvent on the RxBus closes the
 * screen.
 */
package com.prirerex.xiaoyi.ui.activity.pharmacy

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.prirerex.xiaoyi.Constants.Companion.LOGIN_TYPE
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.GetGoodsAttrBean
import com.prirerex.xiaoyi.bean.GoodsCommentBean
import com.prirerex.xiaoyi.bean.GoodsInfoBean
import com.prirerex.xiaoyi.event.PrescriptionAdviceEvent
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.activity.mine.ServiceActivity
import com.prirerex.xiaoyi.ui.adapter.pharmacy.ProductEvaluateAdapter
import com.prirerex.xiaoyi.ui.dialog.CouponDialog
import com.prirerex.xiaoyi.ui.dialog.SpecificationsDialog
import com.prirerex.xiaoyi.ui.dialog.SpecificationsDialogNoConfirm
import com.prirerex.xiaoyi.utils.BannerImageLoader
import com.hwangjr.rxbus.annotation.Subscribe
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.zj.singclick.SingleClick
import kotlinx.android.synthetic.main.activity_product_detail.*

class ProductDetailsActivity : BaseActivity() ,View.OnClickListener{
    // Set from is_collect and flipped only after collect_goods succeeds, so the heart icon follows
    // the last confirmed state.
    var isCollection:Boolean=false
    // True for goods_attr "1" or "2". Combined with LOGIN_TYPE 1, it sends both buy buttons to
    // doctorBuy instead of the specification dialog.
    var isPrescription:Boolean=false
    // 0 makes the next tv_comment click call addUsed; any other value makes it call deleteUsed.
    var isUsed:Int=0
    lateinit var mCouponDialog:CouponDialog
    lateinit var mSpecificationsDialog: SpecificationsDialog
    lateinit var mSpecificationsDialogNoConfirm: SpecificationsDialogNoConfirm
    // Stays null until getGoodsAttr succeeds. The confirm callback refuses to continue while this
    // is null or empty, so a specification must be resolved first.
    var specifications: String?=null
    // Sku id from the last getGoodsAttr, 0 before any pick. It is sent as sku_ids to OrderActivity
    // or as sku_id to addGoods.
    var specificationsId:Int=0
    // 1 routes the dialog confirm to OrderActivity and any other value routes it to addGood.
    // iv_buy_now sets it to 1 and iv_add sets it to 2.
    var buyType=2
    // The same list instance backs mAdapter, and getGoodsInfo refills it with at most one comment.
    var baseList= arrayListOf<GoodsCommentBean>()
    // Built lazily on first access in initView and bound to baseList, so later changes to baseList
    // reach it through setList.
    private val mAdapter: ProductEvaluateAdapter by lazy {
        ProductEvaluateAdapter(baseList)
    }
    // Replaced by the response list. getCoupons indexes it by the position the dialog reports, so
    // it must match what mCouponDialog was given.
    var couponList= arrayListOf<GoodsInfoBean.CouponListBean>()
    var specificationsList= arrayListOf<GoodsInfoBean.SpecListBean>()
    // Stays 0 if the intent has no extras. It keys getGoodsInfo, addUsed, deleteUsed, addGood and
    // getGoodsAttr, while addCollection uses id instead.
    private var goodsId:Int=0
    /**
     * Null until getGoodsInfo succeeds, so addCollection and the tv_business click do nothing
     * before the goods info has loaded.
     */
    private var id: Int? = null
    // Null until getGoodsInfo succeeds, and the tv_business click returns early while it is null.
    private var shopId: Int? = null

    override fun layoutId(): Int =R.layout.activity_product_detail
    // Defaults to 1 and is overwritten by the dialog confirm before OrderActivity or addGood reads
    // it.
    var buyNumber:Int=1
    override fun initView() {
        //获取上一个界面传递过来的id
        val extras = intent.extras
        // With no extras, goodsId remains 0 and getGoodsInfo still sends that value.
        if (extras != null) {
            goodsId = extras.getInt("goods_id")

        }
        getMBaseLayout().visibility=View.GONE
        with(recycler){
            setHasFixedSize(true)
            isNestedScrollingEnabled=false
            layoutManager=LinearLayoutManager(recycler.context)
            adapter=mAdapter
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->

        }

        // LOGIN_TYPE 1 shows tv_comment and tv_store_num1 and hides tv_store_num, and any other
        // value does the reverse. Both stock labels receive the same text later, so only which one
        // is visible differs.
        if (LOGIN_TYPE == 1){
            tv_store_num.visibility=View.GONE
            tv_comment.visibility=View.VISIBLE
            tv_store_num1.visibility=View.VISIBLE
        }else{
            tv_store_num.visibility=View.VISIBLE
            tv_comment.visibility=View.GONE
            tv_store_num1.visibility=View.GONE
        }


        initWebView()
        iv_top_back.setOnClickListener(this)
        specification_lay.setOnClickListener(this)
        disc_lay.setOnClickListener(this)
        tv_good_comment.setOnClickListener(this)
        tv_business.setOnClickListener(this)
        tv_service.setOnClickListener(this)
        iv_add.setOnClickListener(this)
        iv_buy_now.setOnClickListener(this)
        img_product_detail_collection.setOnClickListener(this)
        iv_collection.setOnClickListener(this)
        tv_comment.setOnClickListener(this)
    }

    // Every data load goes through this chain into the single getGoodsInfo request.
    override fun start() {
        initData()
    }

    override fun initData() {
        getGoodsInfo()
    }

    @SingleClick(500)
    override fun onClick(v: View?) {

        // A fresh bundle per click, used only by the tv_good_comment and tv_business branches.
        val bundle = Bundle()
        when(v?.id){
            R.id.iv_top_back -> {
                finish()
            }
            R.id.tv_good_comment -> {
                bundle.putInt("goods_id", goodsId)
                ProDiscussListActivity.startProDiscussListActivity(this, bundle)
            }
            R.id.disc_lay -> {

                if (::mCouponDialog.isInitialized) mCouponDialog.show()
            }
            R.id.tv_business -> {
                // If shopId is still null, the elvis return leaves onClick entirely, so no
                // activity starts.
                bundle.putInt("shopId", shopId ?: return)
                BusinessProductListActivity.startBusinessProductListActivity(this, bundle)
            }
            R.id.tv_service ->{
                val intent = Intent(baseContext, ServiceActivity::class.java)
                startActivity(intent)
            }
            R.id.iv_buy_now -> {//立即购买
                // With LOGIN_TYPE 1 and a prescription item, only the doctorBuy message appears.
                // Otherwise buyType 1 is set before the dialog opens, so its confirm goes to
                // OrderActivity.
                if (LOGIN_TYPE == 1 && isPrescription){
                    doctorBuy()
                }else{
                    buyType = 1
                    if (::mSpecificationsDialog.isInitialized) mSpecificationsDialog.show()

                }

            }
            R.id.img_product_detail_collection -> {
                addCollection()
            }
            R.id.iv_collection -> {
                ShopCartActivity.startShopCartActivity(this)
            }
            R.id.tv_comment -> {
                // The flag only changes in the success callbacks, so a failed request leaves the
                // label and the next action unchanged.
                if (isUsed==0){
                    addUsed()
                }else{
                    deleteUsed()
                }
            }
            R.id.specification_lay -> {

                if (::mSpecificationsDialogNoConfirm.isInitialized) mSpecificationsDialogNoConfirm.show()
            }


            R.id.iv_add -> { //添加购物车
                // Same gate as iv_buy_now, but buyType 2 makes the dialog confirm call addGood.
                if (LOGIN_TYPE == 1 && isPrescription){
                    doctorBuy()
                }else{
                    buyType = 2
                    if (::mSpecificationsDialog.isInitialized) mSpecificationsDialog.show()
                }

            }


        }

    }

    // Posts goods_id to addGoodsUsed. On success it sets isUsed to 1 and applies the same label
    // and primary border that getGoodsInfo uses for a nonzero is_used. Each callback dismisses the
    // loading indicator.
    private fun addUsed(){
        showLoading()
        val map = HashMap<String, Any>()
        map.put("goods_id", goodsId)
        ApiServerResponse.getInstence().addGoodsUsed(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>?) {
                isUsed=1
                tv_comment.text="常用药"
                tv_comment.setBackgroundResource(R.drawable.common_textview_border_primary)
                dismissLoading()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                dismissLoading()
                showToast(this@ProductDetailsActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    // Sends goodsId under the key "ids". On success it restores the is_used == 0 appearance, so
    // the next click calls addUsed again.
    private fun deleteUsed(){
        showLoading()
        val map = HashMap<String, Any>()
        map.put("ids", goodsId)
        ApiServerResponse.getInstence().delUsedGoods(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>?) {
                isUsed=0
                tv_comment.text="设置常用药"
                tv_comment.setBackgroundResource(R.drawable.common_textview_border_red)
                dismissLoading()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                dismissLoading()
                showToast(this@ProductDetailsActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    // Shows a message dialog whose single action only dismisses it, so no dialog opens and no
    // request is sent.
    private fun doctorBuy(){
        QMUIDialog.MessageDialogBuilder(this)
            .setMessage("处方药和保健品需登录小医在诊用户端进行购买")
            .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, QMUIDialogAction.ActionListener { dialog, index -> dialog.dismiss() })

            .create(R.style.QMUI_Dialog).show()
    }

    /**
     * 初始化轮播图
     */
    fun initBanner(bannerList: List<String>) {
        // The listener body is empty, so tapping a banner image does nothing.
        banner.setOnBannerListener {
        }
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        //设置图片加载器
        banner.setImageLoader(BannerImageLoader())
        //设置图片集合
        banner.setImages(bannerList)
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default)
        //设置自动轮播，默认为true
        banner.isAutoPlay(true)
        //设置轮播时间
        banner.setDelayTime(3000)
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER)
        //banner设置方法全部调用完毕时最后调用
        banner.start()
    }

    //获取商品数据
    @SuppressLint("SetTextI18n")
    private fun getGoodsInfo() {
        // Each of the three callbacks below calls dismissLoading, so the indicator never stays up
        // after the request ends.
        showLoading()
        val map = HashMap<String, Any>()
        map.put("goods_id", goodsId)
        ApiServerResponse.getInstence().getGoodsInfo(map, object : RetrofitObserver<BaseResponse<GoodsInfoBean>>(this) {
            override fun onSuccess(response: BaseResponse<GoodsInfoBean>) {
                dismissLoading()
                id = response.data.id
                shopId = response.data.shop_id
                initBanner(response.data.thumbnailimages)
                tv_product_detail_title.text = response.data.name
                tv_store_num.text = "剩余库存" + response.data.sku_stock.toString()
                tv_store_num1.text = "剩余库存" + response.data.sku_stock.toString()
                tv_buy_people_num.text = response.data.min_price
                // The raw value is copied, so any nonzero is_used takes the 常用药 branch and routes
                // the next tv_comment click to deleteUsed.
                isUsed=response.data.is_used
                if (response.data.is_used==0){
                    tv_comment.text="设置常用药"
                    tv_comment.setBackgroundResource(R.drawable.common_textview_border_red)
                }else{
                    tv_comment.text="常用药"
                    tv_comment.setBackgroundResource(R.drawable.common_textview_border_primary)
                }
                // Any nonzero is_collect counts as collected.
                isCollection=response.data.is_collect != 0
                img_product_detail_collection.setImageResource(if (!isCollection) R.mipmap.ic_xin_normal else R.mipmap.ic_xin_select)
                // "0" clears isPrescription, and "1" and "2" set it. Any other value blanks the
                // label and leaves isPrescription as it was, false by default.
                when (response.data.goods_attr) {
                    "0" ->{
                        label_2.text = "非处方药"
                        isPrescription=false
                    }
                    "1" ->{ label_2.text = "处方药"
                        isPrescription=true
                    }
                    "2" ->{ label_2.text = "保健品"
                        isPrescription=true
                    }
                    else ->{ label_2.text = ""}
                }

                // Wraps goodscontent in a full HTML page before loading it into the WebView.
                showH5Info(response.data.goodscontent)

                // The three dialogs are lateinit and only created here, so disc_lay,
                // specification_lay, iv_add and iv_buy_now do nothing before this response arrives.
                mCouponDialog = CouponDialog(this@ProductDetailsActivity)
                // Both specification dialogs get the same image, stock, price and name. Only
                // mSpecificationsDialog receives a click listener, so only its choices trigger
                // getGoodsAttr and the purchase flow.
                mSpecificationsDialog = SpecificationsDialog(this@ProductDetailsActivity, response.data.thumbnailimage, response.data.sku_stock, response.data.min_price,response.data.name)
                mSpecificationsDialogNoConfirm = SpecificationsDialogNoConfirm(this@ProductDetailsActivity, response.data.thumbnailimage, response.data.sku_stock, response.data.min_price,response.data.name)
                // The reported position goes straight to getCoupons, which indexes couponList with
                // it.
                mCouponDialog.setCouponClick(object : CouponDialog.CouponDialogClick {
                    override fun click(position:Int) {
                        getCoupons(position)
                    }
                })
                mSpecificationsDialog.setClick(object : SpecificationsDialog.SpecificationsDialogClickListener {
                    // Example: tap iv_add (buyType 2), pick a spec so changeType calls
                    // getGoodsAttr and sets specificationsId to 57, then confirm with 3. buyNumber
                    // becomes 3 and addGood posts sku_id 57, goodsId and buys_num 3.
                    override fun click(msg: String,numberOf: Int) {
                        buyNumber=numberOf
                        if (specifications.isNullOrEmpty()){
                            ToastUtils.showShort("请选择规格")
                            return
                        }
                        if (buyType==1){
                            val intent = Intent(this@ProductDetailsActivity.baseContext, OrderActivity::class.java)
                            intent.putExtra("buys_type",1)
                            intent.putExtra("sku_ids",specificationsId.toString())
                            intent.putExtra("userBuyNum",buyNumber)
                            startActivity(intent)
                        }else{
                            addGood()
                        }
                    }
                    override fun changeType(msg: String) {
                        getGoodsAttr(msg)
                    }
                })
                // Null or empty hides the coupon row. Otherwise the first coupon builds the label,
                // so full 100 and reduce 10 give 满100-10.
                if(response.data.couponList.isNullOrEmpty()){
                    disc_lay.visibility=View.GONE
                }else{
                    couponList= response.data.couponList as ArrayList<GoodsInfoBean.CouponListBean>
                    mCouponDialog.setData(couponList)
                    tv_country.text="满"+couponList[0].full+"-"+couponList[0].reduce
                }
                // The same list is handed to both specification dialogs.
                specificationsList= response.data.specList as ArrayList<GoodsInfoBean.SpecListBean>
                mSpecificationsDialog.setList(specificationsList)
                mSpecificationsDialogNoConfirm.setList(specificationsList)
                // Clearing first keeps repeated loads from stacking comments, and a null
                // goodsComment leaves the list empty.
                baseList.clear()
                response.data.goodsComment?.let { baseList.add(it) }
                mAdapter.setList(baseList)
            }

            override fun onServiceError(response: BaseResponse<GoodsInfoBean>) {
                dismissLoading()
                showToast(this@ProductDetailsActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    //收藏商品
    private fun addCollection() {
        val map = HashMap<String, Any>()
        // Uses id from the response, not goodsId. Before getGoodsInfo succeeds this returns
        // without sending a request.
        map.put("goods_id", id ?: return)
        ApiServerResponse.getInstence().collect_goods(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                showToast(this@ProductDetailsActivity, response.msg)
                // Flips the local flag rather than reading a state back from the server, and then
                // redraws the icon with the same rule getGoodsInfo uses.
                isCollection=!isCollection
                img_product_detail_collection.setImageResource(if (!isCollection) R.mipmap.ic_xin_normal else R.mipmap.ic_xin_select)
            }

            override fun onServiceError(response: BaseResponse<Any>) {

                showToast(this@ProductDetailsActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }
    //领取优惠券
    fun getCoupons(position:Int){
        // An is_receive of 1 stops here before any request is made.
        if(couponList[position].is_receive==1){
            ToastUtils.showShort("优惠券已领取")
            return
        }
        val map = HashMap<String, Any>()
        map.put("coupon_id",couponList[position].id )
        ApiServerResponse.getInstence().addCouponList(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                // Marks the entry claimed in place and re-sends the list to the dialog, so a
                // second tap on the same coupon hits the early return.
                couponList[position].is_receive=1
                mCouponDialog.setData(couponList)
                showToast(this@ProductDetailsActivity, "领取优惠券成功")
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@ProductDetailsActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }
    //添加购物车

    fun addGood(){
        // Reads specificationsId and buyNumber as left by the dialog confirm and shows no loading
        // indicator.
        val map = HashMap<String, Any>()
        map.put("sku_id", specificationsId)
        map.put("goods_id", goodsId)
        map.put("buys_num", buyNumber)
        LogUtils.e("$specificationsId:$goodsId:$buyNumber")
        ApiServerResponse.getInstence().addGoods(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                ToastUtils.showShort(response.msg)
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                showToast(this@ProductDetailsActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }
    //获取规格
    fun getGoodsAttr(msg: String){
        val map = HashMap<String, Any>()
        map.put("goods_id", goodsId)
        map.put("sku_data", msg)
        ApiServerResponse.getInstence().getGoodsAttr(map, object : RetrofitObserver<BaseResponse<GetGoodsAttrBean>>(this) {
            override fun onSuccess(response: BaseResponse<GetGoodsAttrBean>) {
                val info = response.data.info
                // A non-empty sku_data unlocks the confirm callback. Only mSpecificationsDialog is
                // refreshed with the sku image, stock and price, and
                // mSpecificationsDialogNoConfirm keeps the values it was built with.
                specifications=info.sku_data
                specificationsId=info.id
                mSpecificationsDialog.resetData(info.sku_thumbnail,info.sku_stock,info.price)
            }

            override fun onServiceError(response: BaseResponse<GetGoodsAttrBean>) {
                showToast(this@ProductDetailsActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * 配置相关信息
     */
    private fun initWebView() {
        // The second call replaces this value, so the WebView ends with SCROLLBARS_INSIDE_OVERLAY.
        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)

        webView.apply {
            isVerticalScrollBarEnabled = false
        }
        webView.settings.apply {
            // 表明WebView是否需要支持javascript
            setJavaScriptEnabled(true)
            // 使用宽视口
            setUseWideViewPort(true)
            // 以概览模式加载页面，自适应屏幕
            setLoadWithOverviewMode(true)
            // 启用DOM存储
            setDomStorageEnabled(true)
            // Keeps network images in the product description loading.
            blockNetworkImage = false//图片加载
            setDomStorageEnabled(true)

        }
        webView.webViewClient=object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // mailto: and tel: links are handed to the system through ACTION_VIEW, and
                // returning true keeps the WebView from loading them. Every other URL returns
                // false, so the WebView loads it itself.
                if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                    return true
                }

                return false
            }
        }
    }


    //展示H5文件
    fun showH5Info(url: String) {
        val htmlData = getHtmlData(url)
        // With a null base URL, the generated page carries no origin of its own, and the string
        // concatenation always passes a non-null String.
        webView.loadDataWithBaseURL(null, "" + htmlData, "text/html", "utf-8", null)
    }

    /**
     * 这个方法主要就是将这些含html标签的字符串做处理。
     */
    private fun getHtmlData(bodyHTML: String): String {
        // The viewport meta and the img rule cap images at the screen width and let their height
        // scale, so wide description images do not force horizontal scrolling.
        val head = "<head>" +
                " <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
                "<style>img{max-width: 100%; width:auto; height:auto;}" +
                "</style>" +
                "</head>"
        return "<html>$head<body>$bodyHTML</body></html>"
    }
    // RxBus handler: any PrescriptionAdviceEvent received while subscribed finishes this screen,
    // whatever the event holds.
    @Subscribe
    fun prescriptionAdvice(event: PrescriptionAdviceEvent){
        finish()
    }
}
