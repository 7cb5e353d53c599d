/*
 * Lets the user edit an electronic medical record of three text fields plus up to six images. On
 * start it fetches the saved record, fills the fields and draws its image URLs. Photos picked from
 * the gallery are appended to pathResult and the image row is rebuilt. On save the chief complaint
 * must be non-blank. Server URLs are kept, local files are uploaded first, and the joined URL list
 * goes to userCase. userCase posts the record to an endpoint chosen by the "type" extra, and type
 * 2 also sends the reservation id.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.prirerex.xiaoyi.Constants
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.ImageEntity
import com.prirerex.xiaoyi.bean.UserCaseInfo
import com.prirerex.xiaoyi.getCommonMap
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.ui.activity.MainActivity
import com.prirerex.xiaoyi.ui.activity.home.MyReservationActivity
import com.prirerex.xiaoyi.utils.picture.PictureSelectUtils
import com.prirerex.xiaoyi.widget.WarpLinearLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zj.singclick.SingleClick
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

class MyEMRActivity : BaseActivity(), View.OnClickListener {
    /**
     * Read from the "type" extra and 0 when absent. Types 1 and 3 save through userCase, type 2
     * through getCase. Type 3 also gets a skip button. For any other value userCase sends nothing.
     */
    private var type = 0
    /**
     * The image list as drawn on screen. It mixes server URLs (starting with "http") with local
     * paths from the picker, and tiles, delete taps and picker results all work on this one list.
     */
    private var pathResult = ArrayList<String>()
    /**
     * Local paths waiting for upload, rebuilt from pathResult on each save.
     */
    private var pathResultUpload = ArrayList<String>()
    /**
     * Server URLs kept from the stored record, joined by commas with no trailing comma, e.g. two
     * kept entries A and B give "A,B".
     */
    private var pathResultDownLoad = ""
    /**
     * Only read when type is 2. The !! below throws if such a launch has no "id" string.
     */
    private var reserveId = ""
    override fun initView() {
        mTopBar.setTitle("电子病历")
        mTopBar.addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<TextView>(R.id.commit).setOnClickListener(this)
        // Draws a row holding only the add tile before the record arrives, so picking works at
        // once.
        loadSystemImg(null)
        var extras: Bundle? = intent.extras
        if (extras != null) {
            type = extras.getInt("type")
            if (type == 2) {
                reserveId = extras.getString("id")!!
            }
        }
        if (type == 3) {
            // Opens the main screen without finishing this one or saving anything.
            mTopBar.addRightTextButton("跳过", R.id.right).setOnClickListener {
                //主页面
                startActivity(Intent(baseContext, MainActivity::class.java))
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_emr
    }

    override fun start() {
        initData()
    }

    override fun initData() {
        // Fields that come back empty leave the current text untouched, so nothing typed is
        // cleared by an empty server value.
        ApiServerResponse.getInstence().getUserCaseInfo(object :
            RetrofitObserver<BaseResponse<UserCaseInfo>>(this) {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: BaseResponse<UserCaseInfo>) {
                if (!TextUtils.isEmpty(response.data.chief_complaint)) {
                    findViewById<EditText>(R.id.content).setText(response.data.chief_complaint)
                }
                if (!TextUtils.isEmpty(response.data.history_of_present_illness)) {
                    findViewById<EditText>(R.id.content2).setText(response.data.history_of_present_illness)
                }
                if (!TextUtils.isEmpty(response.data.past_history)) {
                    findViewById<EditText>(R.id.content3).setText(response.data.past_history)
                }
                if (response.data.material != null && response.data.material.size > 0) {
                    // The cast expects an ArrayList. The server list itself becomes pathResult, so
                    // later deletes and picks change it in place.
                    pathResult = response.data.material as ArrayList<String>
                    loadSystemImg(pathResult)
                }
            }

            override fun onServiceError(response: BaseResponse<UserCaseInfo>) {
                showToast(this@MyEMRActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }


    @SingleClick
    override fun onClick(v: View?) {
        // The !! throws if the click arrives with a null view.
        when (v!!.id) {
            com.prirerex.user.R.id.commit -> {
                if (checkInfo()) {
                    showLoading()
                    // 处理图片
                    if (pathResult.size != 0) {
                        // Splits the images by prefix. Paths starting with "http" are already on
                        // the server and are joined into a comma list. Any other path is local and
                        // is queued for upload. Empty strings are skipped. Both start empty on each
                        // save, so a save repeated after a failure sends each image once.
                        pathResultDownLoad = ""
                        pathResultUpload.clear()
                        for (s in pathResult) {
                            if (s.length != 0) {
                                if (s.startsWith("http")) {
                                    pathResultDownLoad += "$s,"
                                } else {
                                    pathResultUpload.add(s)
                                }
                            }
                        }
                        // Drops the comma left by the last appended URL.
                        if (pathResultDownLoad.endsWith(",")) {
                            pathResultDownLoad =
                                pathResultDownLoad.substring(0, pathResultDownLoad.length - 1)
                        }
                        // When any local file exists, the upload callback sends the record.
                        // Otherwise the kept URLs are sent straight away.
                        if (pathResultUpload.size != 0) {
                            updateImgs(pathResultUpload)
                        } else {
                            userCase(pathResultDownLoad)
                        }
                    } else {
                        // An empty string makes userCase leave out the material field.
                        userCase("")
                    }
                }
                // Runs right after the save branch, whether or not checkInfo passed, and without
                // waiting for the request.
                if (type == 3) {
                    startActivity(Intent(baseContext, MainActivity::class.java))
                }
            }
        }
    }

    /**
     * 检查填写内容
     */
    private fun checkInfo(): Boolean {
        var content =
            findViewById<EditText>(R.id.content)
        // Only the chief complaint is required, and whitespace alone counts as empty.
        if (StringUtils.isTrimEmpty(content.text.toString())) {
            showToast(this, "请填写您的主要诉求")
            return false
        }
        return true
    }


    /**
     * Rebuilds the image row from scratch: one tile for each non-empty path, then the add tile.
     * size counts empty entries too, so they still count toward the limit of six.
     */
    private fun loadSystemImg(paths: ArrayList<String>?) {
        var size = 0
        if (findViewById<WarpLinearLayout>(R.id.img_flexbox).getChildCount() > 0) {
            findViewById<WarpLinearLayout>(R.id.img_flexbox).removeAllViews()
        }
        if (paths != null) {
            size = paths.size
            // 大于零时显示本地图片
            for (i in paths.indices) {
                if (paths[i].length != 0) {
                    var view = LayoutInflater.from(this).inflate(R.layout.common_choose_img_item, null)
                    var img = view.findViewById<ImageView>(R.id.img)
                    var del = view.findViewById<ImageView>(com.prirerex.user.R.id.del)
                    Glide.with(this).load(paths[i]).into(img)
                    // Removes the entry at the index captured when this tile was built, then
                    // redraws from the same list.
                    del.setOnClickListener {
                        paths.removeAt(i)
                        loadSystemImg(paths)
                    }
                    findViewById<WarpLinearLayout>(R.id.img_flexbox).addView(view)
                }
            }
        }
        var view = LayoutInflater.from(this).inflate(R.layout.common_choose_img_add, null)
        // Six paths hide the add tile. With fewer, the picker allows the rest, e.g. 4 paths give
        // max = 2.
        if (6 == size) {
            return
        }
        var chooseImg = view.findViewById<RelativeLayout>(R.id.choose_img)
        findViewById<WarpLinearLayout>(R.id.img_flexbox).addView(view)
        chooseImg.setOnClickListener(View.OnClickListener {//权限获取
            // Permissions are requested on each tap. The picker opens whatever aBoolean reports.
            var subscribe: Disposable = RxPermissions(this)
                .request(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
                .subscribe(Consumer { aBoolean ->
                    run {
                        var max = 6
                        if (paths != null) {
                            max = 6 - paths.size
                        }
                        PictureSelectUtils.SelectSystemPhoto(this, Constants.RESULT_CODE_1, max);
                    }
                })
            addSubscribe(subscribe)
        })
    }

    /**
     * Builds a multipart map whose key also carries the filename. For example, file 0 named x.jpg
     * gives the key files[]"; filename="0_x.jpg. The index prefix keeps keys distinct when two
     * files share a name, since the map would otherwise keep only one.
     */
    private fun updateImgs(paths: List<String>) {
        val parts: MutableMap<String, RequestBody> = HashMap()
        for (i in paths.indices) {
            val file = File(paths[i])
            parts["files[]\"; filename=\"" + i + "_" + file.name] =
                RequestBody.create(MediaType.parse("image/jpeg"), file)
        }
        showLoading()
        ApiServerResponse.getInstence().uploadImgs(parts, object :
            RetrofitObserver<BaseResponse<ImageEntity>>(this) {
            override fun onSuccess(response: BaseResponse<ImageEntity>) {
                // Clears the pending list so a later save does not upload the same files again.
                pathResultUpload.clear()
                var url = response.data.url!!
                if (pathResultDownLoad.length > 0) {
                    // Joins the uploaded URL string after the kept ones, e.g. kept "A" and
                    // returned "B" give "A,B". The !! throws if url is null.
                    url = "$pathResultDownLoad,${response.data.url!!}"
                }
                userCase(url)
            }

            override fun onServiceError(response: BaseResponse<ImageEntity>) {
                showToast(this@MyEMRActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    /**
     * 电子病历
     */
    private fun userCase(img: String) {
        // Starts from the common request map and adds the three field texts as they are now on
        // screen, not as they were when the save began.
        var map = baseContext.getCommonMap()
        if (type == 2) {
            map["id"] = reserveId
        }
        map["chief_complaint"] = findViewById<EditText>(R.id.content).text.toString()
        map["history_of_present_illness"] = findViewById<EditText>(R.id.content2).text.toString()
        map["past_history"] = findViewById<EditText>(R.id.content3).text.toString()
        if ("" != img) {
            map["material"] = img
        }
        // Branches 1 and 3 are the same request. Each success clears the kept URLs, hides loading,
        // shows the server message and closes the screen.
        when (type) {
            1 -> {
                ApiServerResponse.getInstence().userCase(map, object :
                    RetrofitObserver<BaseResponse<Any>>(this) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        pathResultDownLoad = ""
                        dismissLoading()
                        showToast(this@MyEMRActivity, response.msg)
                        finish()
                    }

                    override fun onServiceError(response: BaseResponse<Any>) {
                        dismissLoading()
                        showToast(this@MyEMRActivity, response.msg)
                    }

                    override fun onNetError(e: Throwable) {
                        dismissLoading()
                        ExceptionHandle.handleException(e)
                    }
                })
            }
            3 -> {
                ApiServerResponse.getInstence().userCase(map, object :
                    RetrofitObserver<BaseResponse<Any>>(this) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        pathResultDownLoad = ""
                        dismissLoading()
                        showToast(this@MyEMRActivity, response.msg)
                        finish()
                    }

                    override fun onServiceError(response: BaseResponse<Any>) {
                        dismissLoading()
                        showToast(this@MyEMRActivity, response.msg)
                    }

                    override fun onNetError(e: Throwable) {
                        dismissLoading()
                        ExceptionHandle.handleException(e)
                    }
                })
            }
            // Type 2 goes to getCase and carries the reservation id added above.
            2 -> {
                ApiServerResponse.getInstence().getCase(map, object :
                    RetrofitObserver<BaseResponse<Any>>(this) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        pathResultDownLoad = ""
                        dismissLoading()
                        showToast(this@MyEMRActivity, response.msg)
                        // Finishes this screen, then opens the main screen and then the
                        // reservation list, which is started last.
                        finish()
                        //主页面
                        startActivity(Intent(baseContext, MainActivity::class.java))
                        startActivity(Intent(baseContext, MyReservationActivity::class.java))
                    }

                    override fun onServiceError(response: BaseResponse<Any>) {
                        dismissLoading()
                        showToast(this@MyEMRActivity, response.msg)
                    }

                    override fun onNetError(e: Throwable) {
                        dismissLoading()
                        ExceptionHandle.handleException(e)
                    }
                })
            }
        }
    }

    /**
     * Appends the picked paths to pathResult and redraws. The picker was already capped at six
     * minus the images held.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 选择结果回调
        if (requestCode == Constants.RESULT_CODE_1) {
            try {
                if (Matisse.obtainPathResult(data) != null) {
                    var list = Matisse.obtainPathResult(data)
                    pathResult.addAll(list)
                    loadSystemImg(pathResult)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
