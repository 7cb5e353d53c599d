/*
 * Lets a user apply to settle in as a doctor or a merchant, picked from a bottom sheet whose
 * choice sets applyType and swaps the hospital and address form sections. Photos chosen through a
 * permission request and an external picker are stored in pathResult and drawn as removable
 * thumbnails, with an add tile until six are held. On commit, checkInfo validates the form,
 * updateImgs uploads every photo as one multipart request, and the URL it returns is passed to
 * applySettle, which posts the form and closes the screen on success. The hospital comes back
 * through onActivityResult, and the region comes from a full-screen popup picker.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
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
import com.prirerex.xiaoyi.widget.PickerAddressView
import com.prirerex.xiaoyi.widget.WarpLinearLayout
import com.mingle.entity.MenuEntity
import com.mingle.sweetpick.BlurEffect
import com.mingle.sweetpick.RecyclerViewDelegate
import com.mingle.sweetpick.SweetSheet
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zj.singclick.SingleClick
import kotlinx.android.synthetic.main.activity_apply_in.*
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody

class ApplyInActivity :BaseActivity(),View.OnClickListener{
    /**
     * 0 until a sheet item is chosen, then 1 for the hospital (doctor) form or 2 for the merchant
     * address form; it decides which checks run and which fields are posted.
     */
    private var applyType=0
    /**
     * Hospital id returned by HospitalChooseActivity; it stays 0 if the result carries no co_id
     * extra.
     */
    private var coId=0
    private var coName:String?=null
    private var mSweetSheet: SweetSheet?=null
    /**
     * Region names and codes captured by the address picker; only the three names are sent, joined
     * with slashes into the city field.
     */
    private var leftId=""
    private var leftName=""
    private var rightId=""
    private var rightName=""
    private var secondId=""
    private var secondName=""
    /**
     * Local paths of the selected photos, at most six. loadSystemImg edits this same list when a
     * thumbnail is deleted, because the list is passed in as its argument.
     */
    private var pathResult = ArrayList<String>()

    override fun initView() {
        mTopBar.setTitle("申请入驻")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        apply_type.setOnClickListener(this)
        tv_province_and_city.setOnClickListener(this)
        applyHos.setOnClickListener(this)
        commit.setOnClickListener(this)

        // Passing null draws only the add tile, since no photos are shown and the count of 0 is
        // below the limit.
        loadSystemImg(null)
        showSweetSheet()
    }

    private fun showSweetSheet() {
        val menuList= ArrayList<MenuEntity>()
        val menuEntity1= MenuEntity()
        menuEntity1.title="医生"
        menuList.add(menuEntity1)
        val menuEntity2= MenuEntity()
        menuEntity2.title="商家"
        menuList.add(menuEntity2)
        mSweetSheet= SweetSheet(rl)
        val sheet=mSweetSheet!!
        sheet.setMenuList(menuList)
        sheet.setDelegate(RecyclerViewDelegate(true))
        sheet.setBackgroundEffect(BlurEffect(8F))
        // The chosen title is copied into apply_type first, so setView and checkInfo both read the
        // same text; returning true reports the click as handled.
        sheet.setOnMenuItemClickListener { position, menuEntity ->
            apply_type.text=menuEntity.title
            setView(apply_type.text.toString())
            true
        }
    }

    override fun initData() {

    }

    override fun start() {
        initData()
    }

    override fun layoutId(): Int {
        return R.layout.activity_apply_in
    }

    @SingleClick
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.apply_type->{
                // A sheet that is already showing is dismissed before toggle runs, and toggle runs
                // in every case.
                if (mSweetSheet!!.isShow){
                    mSweetSheet!!.dismiss()
                }
                mSweetSheet!!.toggle()
            }
            R.id.tv_province_and_city->{
                getCountryList()
            }
            R.id.applyHos->{
                startActivityForResult(Intent(this,HospitalChooseActivity::class.java), Constants.RESULT_CODE_2)
            }
            R.id.commit->{
                // The loading dialog is only shown once validation passes, so a failed check never
                // leaves a spinner on screen.
                if (checkInfo()){
                    showLoading()
                    updateImgs(pathResult)
                }

            }
        }
    }

    /**
     * The when stops at its first true condition, so the type-specific checks run only after a
     * type text exists. The photo check then applies to both types, e.g. a doctor with a hospital
     * but no photos still gets "请上传图片".
     */
    private fun checkInfo():Boolean{
        when{
            StringUtils.isTrimEmpty(apply_type.text.toString())->{
                showToast(this,"请选择入驻类型")
                return false
            }
            applyType==1->{
                if (StringUtils.isTrimEmpty(applyHos.text.toString())){
                    showToast(this,"请选择所在医院")
                    return false
                }
            }
            applyType==2->{
                if (StringUtils.isTrimEmpty(tv_province_and_city.text.toString())){
                    showToast(this,"请选择省市区")
                    return false
                }
                if (StringUtils.isTrimEmpty(et_address.text.toString())){
                    showToast(this,"请填写详细地址")
                    return false
                }
            }
        }
        if(pathResult.size==0){
            showToast(this,"请上传图片")
            return false
        }
        return true
    }


    /**
     * Rebuilds the whole thumbnail strip from scratch each time, so every delete handler captures
     * an index that matches the list it was built from.
     */
    private fun loadSystemImg(pathResult: ArrayList<String>?) {
        if(img_flexbox.childCount>0){
            img_flexbox.removeAllViews()
        }
        val imageCount=pathResult?.size?:0
        pathResult?.forEachIndexed { index, path ->
            val view=LayoutInflater.from(this).inflate(R.layout.common_choose_img_item,null)
            val img=view.findViewById<ImageView>(R.id.img)
            val del=view.findViewById<ImageView>(R.id.del)
            Glide.with(this).load(path).into(img)
            del.setOnClickListener{
                // Removing by the captured index and then redrawing renumbers the remaining tiles;
                // for example, deleting index 1 of three paths leaves two tiles with indices 0 and
                // 1.
                pathResult.removeAt(index)
                loadSystemImg(pathResult)
            }
            img_flexbox.addView(view)
        }
        // at most 6 images, no add button once the limit is reached
        if ((6).equals(imageCount)){
            return
        }
        val view=LayoutInflater.from(this).inflate(R.layout.common_choose_img_add,null)
        val chooseLay=view.findViewById<RelativeLayout>(R.id.choose_img)
        img_flexbox.addView(view)
        chooseLay.setOnClickListener {
            val disposable= RxPermissions(this@ApplyInActivity).request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ).subscribe {
                // The picker's quota is the remaining room, e.g. with 4 paths held it may return
                // at most 2 more. The picker opens from the subscribe callback without reading the
                // permission result.
                PictureSelectUtils.SelectSystemPhoto(this@ApplyInActivity,
                    Constants.RESULT_CODE_1,
                    if(pathResult!=null){
                        6- pathResult.size
                    }else{
                        6
                    } )
            }
            // The request's disposable is handed to the base class to manage.
            addSubscribe(disposable)
        }
    }

    /**
     * Every path becomes one image/jpeg part in a single request, and the response carries one URL
     * that stands for the whole batch.
     */
    private fun updateImgs(paths: List<String?>){
        val params = HashMap<String, RequestBody>()
        paths.forEachIndexed { index, path ->
            val file = File(path)
            // part name also carries the file name of the multipart entry
            val key = "files[]\"; filename=\"" + index + "_" + file.name
            val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
            params[key] = requestBody
        }
        // Loading is shown a second time after onClick already showed it (the same dialog);
        // RetrofitObserver dismisses it when the upload fails.
        showLoading()
        ApiServerResponse.getInstence().uploadImgs(
            params,
            object : RetrofitObserver<BaseResponse<ImageEntity>>(this) {

                override fun onSuccess(response: BaseResponse<ImageEntity>) {

                    // The loading dialog stays up here, because applySettle's callbacks are the
                    // ones that dismiss it on success and on failure.
                    applySettle(response.data.url!!)
                }


                override fun onServiceError(response: BaseResponse<ImageEntity>) {
                    showToast(this@ApplyInActivity,response.msg)
                }

                override fun onNetError(e: Throwable) {
                    ExceptionHandle.handleException(e)
                }
            })
    }
    
    /**
     * Builds the request on top of the common parameters. Type 1 sends hospital_id, and type 2
     * sends city and address; for example, a picker result of A, B, C gives "A/B/C".
     * material_images is left out when the URL is empty.
     */
    private fun applySettle(img:String){
        val map= getCommonMap(baseContext)
        map["user_type"]=applyType
        if (applyType==1){
            map["hospital_id"]=coId
            if(""!=img){
                map["material_images"]=img
            }
        }else if (applyType==2){
            map["city"]="$leftName/$rightName/$secondName"
            map["address"]=et_address.text.toString()
            if(""!=img){
                map["material_images"]=img
            }
        }
        ApiServerResponse.getInstence().applySettle(
            map,
            object : RetrofitObserver<BaseResponse<Any>>(this) {

                override fun onSuccess(response: BaseResponse<Any>) {
                    dismissLoading()
                    showToast(this@ApplyInActivity,response.msg)
                    // The screen closes only after the server accepts the application; both error
                    // paths keep the form filled in for another try.
                    finish()

                }


                override fun onServiceError(response: BaseResponse<Any>) {
                    dismissLoading()
                    showToast(this@ApplyInActivity,response.msg)
                }

                override fun onNetError(e: Throwable) {
                    dismissLoading()
                    ExceptionHandle.handleException(e)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            // New picks are appended rather than replacing the list, so they join photos chosen
            // earlier. The picker's quota from loadSystemImg keeps the total at six.
            Constants.RESULT_CODE_1->{
                try{
                    // Any exception thrown while reading the picker result is caught below and
                    // only printed, so the photo list stays as it was.
                    if(null!=Matisse.obtainPathResult(data)){
                        val mSelected= Matisse.obtainPathResult(data)
                        pathResult.addAll(mSelected)
                        loadSystemImg(pathResult)
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            Constants.RESULT_CODE_2->{
                if(null!=data){
                    // Both the id and the displayed name come from the chooser's extras; applyHos
                    // is the field checkInfo tests for type 1.
                    coId= data.getIntExtra("co_id",0)
                    coName= data.getStringExtra("co_name")
                    applyHos.text=coName
                }
            }
        }
    }

    private fun setView(typeName: String) {
        // Only the exact merchant title selects type 2; any other title, including the doctor one,
        // falls to type 1.
        if (typeName=="商家"){
            applyType=2
            ll_hospital.visibility=View.GONE
            ll_business.visibility=View.VISIBLE
        }else{
            applyType=1
            ll_hospital.visibility=View.VISIBLE
            ll_business.visibility=View.GONE
        }
    }

    /**
     * A new popup is created on every tap, and both the confirm path and the cancel path dismiss
     * it.
     */
    private fun getCountryList() {
        // full-screen province/city/district picker
        val mPop = PopupWindow(this)
        val contentView = LayoutInflater.from(this).inflate(R.layout.pop_address_picker, null, false)
        val fLay = contentView.findViewById<RelativeLayout>(R.id.first_lay)
        val areav: PickerAddressView = contentView.findViewById(R.id.apvAddress)
        areav.setOnAddressPickerSure(object : PickerAddressView.OnAddressPickerSureListener{
            @SuppressLint("SetTextI18n")
            override fun onSureClick(
                province: String?,
                city: String?,
                district: String?,
                provinceCode: Int,
                cityCode: Int,
                districtCode: Int
            )
             {
                 // The picker's names are asserted non-null; the codes are stored as strings
                 // alongside them.
                 leftName=province!!
                 leftId=provinceCode.toString()
                 rightName=city!!
                 rightId=cityCode.toString()
                 secondName=district!!
                 secondId=districtCode.toString()
                 // This text is what checkInfo tests for type 2, so the region counts as chosen
                 // only after a confirm here.
                 tv_province_and_city.text="$province $city $district"
                 mPop.dismiss()
             }

            override fun onCancelClick() {
                mPop.dismiss()
            }
        })
        mPop.contentView = contentView
        mPop.width = ViewGroup.LayoutParams.MATCH_PARENT
        mPop.height = ViewGroup.LayoutParams.MATCH_PARENT
        mPop.showAtLocation(fLay, Gravity.END, 0, 0)
    }

}
