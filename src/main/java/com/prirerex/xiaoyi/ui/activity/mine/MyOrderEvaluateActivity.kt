/*
 * Screen for rating a purchased item. It takes the goods, sku and order ids, a picture URL and a
 * name from the launching bundle, and collects two whole-number star ratings, a text note and up
 * to six local photos. The submit button ignores quick repeat taps and checks its inputs, then
 * updateImgs uploads the photos as multipart. The URL it gets back is passed to feedback, which
 * posts the evaluation and closes the screen on success. pathResult is the shared photo list:
 * onActivityResult adds to it, the delete buttons remove from it, and loadSystemImg redraws the
 * thumbnail row from it each time.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.prirerex.xiaoyi.Constants
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.ImageEntity
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.utils.glide.GlideUtils
import com.prirerex.xiaoyi.utils.picture.PictureSelectUtils
import com.prirerex.xiaoyi.widget.StarBar
import com.prirerex.xiaoyi.widget.WarpLinearLayout
import com.prirerex.xiaoyi.widget.roundImage.RoundedImageView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zj.singclick.SingleClick

import okhttp3.MediaType
import okhttp3.RequestBody

import java.io.File

class MyOrderEvaluateActivity : BaseActivity(), View.OnClickListener {

    /**
     * These ids are read from the bundle in initView; they stay 0 if the activity starts without
     * extras, and feedback sends them unchanged.
     */
    private var goodsId: Int = 0
    private var skuId: Int = 0
    private var orderId: Int = 0
    /**
     * Assigned and read only inside initView's bundle branch.
     */
    private lateinit var imgUrl: String
    private lateinit var goodsName: String
    private var rightButton: Button? = null
    /**
     * Set by the two StarBar listeners; 0 means no rating chosen yet and blocks submission.
     */
    internal var star: Int = 0
    internal var shopStar: Int = 0
    /**
     * Local file paths of picked photos, filled by onActivityResult and uploaded in this order by
     * updateImgs.
     */
    var pathResult: ArrayList<String> = ArrayList()

    override fun layoutId(): Int {
        return R.layout.activity_my_order_evaluate
    }

    override fun initView() {
        mTopBar.setTitle("发表评价")
        mTopBar.addLeftBackImageButton()
                .setOnClickListener(View.OnClickListener { finish() })
        rightButton = mTopBar.addRightTextButton("提交", R.id.right)
        rightButton!!.setTextColor(resources.getColor(R.color.colorPrimary))
        val bundle = intent.extras
        if (bundle != null) {
            goodsId = bundle.getInt("goodsId")
            skuId = bundle.getInt("sku_id")
            orderId = bundle.getInt("id")
            imgUrl = bundle.getString("img")
            goodsName = bundle.getString("goodsName")
            findViewById<TextView>(R.id.tip).text = goodsName
            GlideUtils.showImageView(this, R.mipmap.ic_placeholder_1_1, imgUrl, findViewById<RoundedImageView>(R.id.orderImg))
        }

        // 1.5 秒内的重复点击忽略
        var lastClick = 0L
        rightButton!!.setOnClickListener(View.OnClickListener {
            val curClickTime = System.currentTimeMillis()
            val timeInterval = curClickTime - lastClick
            // lastClick is updated before the check, so every tap restarts the window: taps at 0,
            // 1000 and 2000 ms after a first accepted tap are all ignored.
            lastClick = System.currentTimeMillis()
            if (timeInterval < 1500) {
                return@OnClickListener
            }
            // The checks run in this order, so the toast names the first missing input; the upload
            // starts only when all three pass.
            if (star == 0) {
                ToastUtils.showShort("请选择商品评分")
            } else if (shopStar == 0) {
                ToastUtils.showShort("请选择商家评分")
            } else if (pathResult.size == 0) {
                ToastUtils.showShort("请选择图片")
            } else {
                updateImgs(pathResult)
            }


        })
        // Passing null draws the row with just the add tile.
        loadSystemImg(null)
        findViewById<StarBar>(R.id.star1).apply {
            setIntegerMark(true)
            setOnStarChangeListener(object : StarBar.OnStarChangeListener {
                override fun onStarChange(mark: Float) {
                    // toInt drops any fraction, so a mark of 4.0 is stored as 4.
                    star = mark.toInt()
                }
            })
        }
        findViewById<StarBar>(R.id.star2).apply {
            setIntegerMark(true)
            setOnStarChangeListener(object : StarBar.OnStarChangeListener {
                override fun onStarChange(mark: Float) {
                    shopStar = mark.toInt()
                }

            })
        }

    }

    /**
     * initData is empty, so start does nothing further.
     */
    override fun start() {
        initData()
    }

    override fun initData() {
    }

    @SingleClick
    override fun onClick(v: View?) {
        when (v!!.id) {
        }
    }

    /**
     * Rebuilds the thumbnail row from scratch: it clears the container, inflates one item per
     * path, and then appends the add tile.
     */
    private fun loadSystemImg(pathResult: ArrayList<String>?) {
        val mInflater = LayoutInflater.from(this)
        if (findViewById<WarpLinearLayout>(R.id.img_flexbox).childCount > 0) {
            findViewById<WarpLinearLayout>(R.id.img_flexbox).removeAllViews()
        }
        var imgSize = 0
        if (pathResult != null) {
            imgSize = pathResult.size
            for (i in pathResult.indices) {
                val view : View = mInflater.inflate(R.layout.common_choose_img_item,null)
                 val img : ImageView = view.findViewById(R.id.img)
                val del: ImageView = view.findViewById(com.prirerex.user.R.id.del)
                Glide.with(this)
                        .load(pathResult[i]).into(img)
                // Removes by the index captured for this item and redraws, so every item gets
                // fresh indices after each deletion.
                del.setOnClickListener(View.OnClickListener { pathResult.removeAt(i)
                    loadSystemImg(pathResult) })
                findViewById<WarpLinearLayout>(R.id.img_flexbox).addView(view)
            }
        }

        // 最多 6 张，满了就不再显示添加按钮
        val view: View = mInflater.inflate(R.layout.common_choose_img_add, null)
        // The add tile is hidden only at exactly six photos; with 4 photos it is shown and the
        // picker allows 6 − 4 = 2 more.
        if (6 != imgSize) {
            val choose_img = view.findViewById<RelativeLayout>(R.id.choose_img)
            findViewById<WarpLinearLayout>(R.id.img_flexbox).addView(view)
            choose_img.setOnClickListener(View.OnClickListener {
                // The picker opens from the permission subscriber with request code
                // Constants.RESULT_CODE_1, which onActivityResult matches to add the chosen paths.
                val disposable = RxPermissions(this)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .subscribe { granted ->
                            val maxSelectable = if (pathResult != null) {
                                (6 - pathResult.size)
                            }else{
                                6
                            }
                            PictureSelectUtils.SelectSystemPhoto(this@MyOrderEvaluateActivity, Constants.RESULT_CODE_1,maxSelectable)

                        }
                addSubscribe(disposable!!)
            })
        }
    }

    //上传评价图片，成功后提交评价
    internal fun updateImgs(paths: List<String>) {
        // Each file becomes one multipart part, and the filename is written into the map key.
        val mMap = HashMap<String, RequestBody>()
        val pathSize = paths.size
        for (i in 0 until pathSize) {
            val file = File(paths[i])//生成file
            //以 files[] 作为上传字段名，文件名前加序号
            mMap["files[]" + "\"; filename=\"" + i + "_" + file.name] = RequestBody.create(MediaType.parse("image/jpeg"), file)
        }
        LogUtils.e(mMap.toString())

        // Loading is shown again for the upload; RetrofitObserver dismisses it when a reply or a
        // failure arrives.
        showLoading()
        // On success the server message is shown and the returned url is passed to feedback; the
        // !! assertions throw if data or url is null.
        ApiServerResponse.getInstence().uploadImgs(mMap, object : RetrofitObserver<BaseResponse<ImageEntity>>(this) {
            override fun onSuccess(response: BaseResponse<ImageEntity>) {
                LogUtils.e(response.data.imgs)
                LogUtils.e(response.data.url)
                showToast(this@MyOrderEvaluateActivity, response.msg)
                feedback(response.data!!.url!!)
            }

            override fun onServiceError(response: BaseResponse<ImageEntity>) {
                showToast(this@MyOrderEvaluateActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    private fun feedback(img: String) {
        // Builds the evaluation body from the bundle ids, both ratings, the note text as typed
        // (possibly empty) and the uploaded image url string.
        val map: MutableMap<String, Any> = HashMap()
        map["order_id"] = orderId
        val content = findViewById<EditText>(R.id.content)
        map["note"] = content.text.toString()
        map["commentimages"] = img
        map["goods_id"] = goodsId
        map["star"] = star
        map["shop_star"] = shopStar
        map["sku_id"] = skuId

        // Each of the three outcomes dismisses the loading shown before the upload, but only
        // success finishes the activity.
        ApiServerResponse.getInstence().orderEvaluation(map, object : RetrofitObserver<BaseResponse<Any>>(this) {
            override fun onSuccess(response: BaseResponse<Any>) {
                dismissLoading()
                showToast(this@MyOrderEvaluateActivity, response.msg)
                finish()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                dismissLoading()
                showToast(this@MyOrderEvaluateActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the picker's request code is handled here; the new paths are appended to the
        // existing list and the row is redrawn.
        if (requestCode == Constants.RESULT_CODE_1) {
            try {
                if (Matisse.obtainPathResult(data) != null) {
                    val path = Matisse.obtainPathResult(data)
                    pathResult.addAll(path)
                    loadSystemImg(pathResult)
                }
            } catch (e: Exception) {
                // Any failure while reading the picker result is printed, and the list and row are
                // left unchanged.
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Nothing starts when context is null; the caller's bundle becomes the extras that
         * initView reads.
         */
        fun startMyOrderEvaluateActivity(context: Context?, bundle: Bundle?) {
            if (context != null) {
                context.startActivity(Intent(context, MyOrderEvaluateActivity::class.java).putExtras(bundle))
            }
        }
    }
}
