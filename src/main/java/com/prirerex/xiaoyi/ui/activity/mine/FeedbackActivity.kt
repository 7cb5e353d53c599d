/*
 * Collects feedback text plus up to six optional images and submits them. pathResult holds the
 * chosen image paths. onActivityResult appends the picker's results to it, and loadSystemImg
 * redraws the thumbnail strip from it, removing entries in place when a delete icon is tapped. On
 * commit, checkInfo requires non-blank text. Then either feedback is called directly, or
 * updateImgs first uploads every image in one multipart request and passes the returned URL to
 * feedback. feedback sends the text, plus the URL when there is one, and closes the screen on
 * success.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.Manifest
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.prirerex.xiaoyi.Constants
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.ImageEntity
import com.prirerex.xiaoyi.getCommonMap
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.utils.picture.PictureSelectUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zj.singclick.SingleClick
import io.reactivex.functions.Consumer
import java.io.File
import kotlinx.android.synthetic.main.activity_feedback.*
import okhttp3.MediaType
import okhttp3.RequestBody

class FeedbackActivity : BaseActivity(), View.OnClickListener {
    /**
     * This same list instance is passed to loadSystemImg, so deletions there also change what
     * updateImgs uploads later.
     */
    private val pathResult = ArrayList<String>()

    override fun layoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initView() {
        mTopBar.setTitle("意见反馈")
        mTopBar.addLeftBackImageButton()
            .setOnClickListener {
                finish()
            }
        commit.setOnClickListener(this)
        // Passing null draws only the add tile, because count stays 0.
        loadSystemImg(null)
    }

    override fun start() {
        initData()
    }

    override fun initData() {

    }

    @SingleClick
    override fun onClick(v: View?) {
        when (v!!.id) {
            // checkInfo shows its own toast when it fails, so nothing else happens here when it
            // returns false.
            R.id.commit -> if (checkInfo()) {
                showLoading()
                // With no images the upload step is skipped, and no image field is sent.
                if (pathResult.size == 0) {
                    feedback("")
                } else {
                    updateImgs(pathResult)
                }
            }
        }
    }

    private fun checkInfo(): Boolean {
        // isTrimEmpty treats whitespace-only input as empty, so text made only of spaces is
        // rejected.
        return if (StringUtils.isTrimEmpty(content.text.toString())) {
            showToast(this@FeedbackActivity, "请输入您的反馈意见")
            false
        } else true
    }

    private fun loadSystemImg(paths: ArrayList<String>?) {
        // The strip is rebuilt from scratch on every call, so the thumbnails always mirror the
        // current list.
        if (img_flexbox.childCount > 0) img_flexbox.removeAllViews()
        var count = 0
        if (paths != null) {
            count = paths.size
            for (i in 0 until paths.size) {
                val view = LayoutInflater.from(this)
                    .inflate(R.layout.common_choose_img_item, null)
                val imgSelect = view.findViewById<ImageView>(R.id.img)
                val imgDel = view.findViewById<ImageView>(R.id.del)
                Glide.with(this).load(paths[i]).into(imgSelect)
                // Each listener captures its index i. Removing a path and redrawing rebuilds every
                // listener with fresh indices, so deleting index 1 of three paths turns the old
                // index 2 into index 1.
                imgDel.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        paths.removeAt(i)
                        loadSystemImg(paths)
                    }
                })
                img_flexbox.addView(view)
            }
        }
        val view =
            LayoutInflater.from(this).inflate(R.layout.common_choose_img_add, null)
        // the "add" tile is hidden once six images are chosen
        if (6 != count) {
            val imgadd = view.findViewById<RelativeLayout>(R.id.choose_img)
            img_flexbox.addView(view)
            imgadd.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val rxPermissions = RxPermissions(this@FeedbackActivity)
                    addSubscribe(rxPermissions
                        .request(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                        )
                        .subscribe(object : Consumer<Boolean> {
                            @Throws(Exception::class)
                            override fun accept(aBoolean: Boolean) {
                                var maxSelectable: Int
                                // This limits the picker to the remaining slots. With 2 images
                                // already chosen it allows 4 more, and with none it allows 6.
                                maxSelectable = if (paths != null) {
                                    6 - paths.size
                                } else {
                                    6
                                }
                                // The chosen paths come back in onActivityResult under
                                // Constants.RESULT_CODE_1.
                                PictureSelectUtils.SelectSystemPhoto(
                                    this@FeedbackActivity, Constants.RESULT_CODE_1, maxSelectable
                                )
                            }
                        }))
                }
            })
        }
    }

    private fun updateImgs(paths: List<String>) {
        val maps: MutableMap<String, RequestBody> = HashMap()
        // Each file becomes its own part. The index prefix keeps filenames distinct when two paths
        // share the same name.
        for (i in paths.indices) {
            val file = File(paths[i])
            // the multipart filename is carried inside the part key
            val key = "files[]" + "\"; filename=\"" + i + "_" + file.name
            // Every file is labelled image/jpeg, whatever its actual format.
            val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
            maps[key] = requestFile
        }
        showLoading()
        ApiServerResponse.getInstence()
            .uploadImgs(maps,
                object : RetrofitObserver<BaseResponse<ImageEntity>>(this) {
                    override fun onSuccess(response: BaseResponse<ImageEntity>) {
                        // The upload response carries a single url, which becomes the image field
                        // of the feedback request.
                        val img = response.data.url!!
                        feedback(img)
                    }

                    // Upload failures only show a message; RetrofitObserver has already dismissed
                    // the loading dialog.
                    override fun onServiceError(response: BaseResponse<ImageEntity>){
                        showToast(this@FeedbackActivity, response.msg)
                    }

                    override fun onNetError(e: Throwable) {
                        ExceptionHandle.handleException(e)
                    }
                })
    }

    private fun feedback(img: String) {
        // The common parameter map is mutable, so the content and image fields can be added to it.
        val map = getCommonMap(baseContext)
        map["content"] = content.text.toString()
        // The image field is added only when an upload produced a URL, so text-only feedback
        // leaves it out.
        if ("" != img) {
            map["image"] = img
        }
        ApiServerResponse.getInstence()
            .addOpinion(map,
                object : RetrofitObserver<BaseResponse<Any>>(this) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        // Each callback of this request dismisses the loading started in onClick,
                        // whether or not images were uploaded first.
                        dismissLoading()
                        showToast(this@FeedbackActivity, response.msg)
                        finish()
                    }

                    override fun onServiceError(response: BaseResponse<Any>) {
                        dismissLoading()
                        showToast(this@FeedbackActivity, response.msg)
                    }

                    override fun onNetError(e: Throwable) {
                        dismissLoading()
                        ExceptionHandle.handleException(e)
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code is checked. Any failure while reading the result is caught and
        // printed, so the screen keeps its current images.
        if (requestCode == Constants.RESULT_CODE_1) {
            try {
                if (Matisse.obtainPathResult(data) != null) {
                    val paths: List<String> = Matisse.obtainPathResult(data)
                    // New picks are appended, not replaced. For example, 2 existing images plus 3
                    // picked gives 5 thumbnails and one remaining slot.
                    pathResult.addAll(paths)
                    loadSystemImg(pathResult)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
