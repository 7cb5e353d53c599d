/*
 * Lets the user create a shipping address or edit an existing one. The address_id extra picks the
 * mode: zero means create, and any other value loads that address from the server first. Name,
 * phone and street come from EditText fields. The region's names and ids live in the left, right
 * and second fields, which are filled either by the loaded address or by the picker popup opened
 * from city_lay. The save button runs checkInfo, builds one map from the views and region fields,
 * and sends it to addAddress or editAddress; a successful response closes the screen.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.AddressEntity
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.widget.PickerAddressView
import com.zj.singclick.SingleClick

class AddressDetailsActivity : BaseActivity(), View.OnClickListener {

    private var isPushOn = false
    private var addressId = 0 // 0: add, otherwise the id of the address being edited
    /**
     * Comes from the is_default extra and is sent back unchanged on save, since nothing on this
     * screen changes it.
     */
    private var isDefault = 0
    /**
     * The left, right and second pairs hold province, city and area as they are sent under
     * province_id/province, city_id/city and area_id/area. They start empty and are set only by
     * getAddressInfo or by the picker's confirm callback.
     */
    private var leftId  = ""
    private var leftName = ""
    private var rightId = ""
    private var rightName = ""
    private var secondId = ""
    private var secondName = ""
    /**
     * Holds the last address returned by getAddressInfo. The form is filled from it once; saving
     * reads the views and region fields, not this object.
     */
    private var item: AddressEntity = AddressEntity()
    private var provinceId = ""
    private var cityId = ""
    private var countyId = ""

    override fun initView() {
        mTopBar.setTitle("新增地址")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        val bundle = intent.extras
        if (null != bundle) {
            // Missing extras leave both values at zero, so the screen opens in add mode with no
            // default flag.
            addressId = bundle.getInt("address_id", 0)
            isDefault = bundle.getInt("is_default", 0)
        }
        if (addressId != 0) {
            // The callback fills the form when the response arrives and replaces whatever the
            // fields hold at that moment.
            getAddressInfo()
        }
        mTopBar.addRightTextButton("保存", R.id.right)
                .setOnClickListener {
                    // Nothing is sent unless every check passes, and checkInfo shows its own toast
                    // for the first check that fails.
                    if(checkInfo()){
                        val map = HashMap<String,Any>()

                        val name = findViewById<EditText>(R.id.name)
                        map.put("name",name.text.toString())

                        val phone = findViewById<EditText>(R.id.phone)
                        map.put("phone",phone.text.toString())

                        // The region values come from the fields, not from city_tv, so the shown
                        // text and the sent ids match only because getAddressInfo and onSureClick
                        // always write both together.
                        map.put("province",leftName)
                        map.put("city",rightName)
                        map.put("area",secondName)

                        val address = findViewById<EditText>(R.id.address)
                        map.put("address", address.text.toString())

                        map.put("is_default", isDefault)
                        map.put("province_id",leftId)

                        map.put("city_id",rightId)

                        map.put("area_id",secondId)
                        // Zero selects the create request; any other id goes to editAddress, which
                        // adds that id to this same map.
                        if(addressId == 0 ){
                            addAddress(map)
                        }else{
                            editAddress(map)
                        }
                    }

                }
        val cityLayout = findViewById<LinearLayout>(R.id.city_lay)
        cityLayout.setOnClickListener(this)
    }

    override fun start() {
        initData()
    }

    override fun initData() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_my_address_details
    }
    @SingleClick
    override fun onClick(v: View?) {
        when(v!!.id){
            // This id comes from the com.prirerex.user R class, while the listener is set on the
            // view found with this module's R.id.city_lay, so a click only reaches getCountryList
            // while both classes hold the same number.
            com.prirerex.user.R.id.city_lay ->{
                getCountryList()
            }

        }
    }
    /**
     * Checks run in a fixed order (name, phone, region text, street, then phone length), and only
     * the first failure is reported. Blank means empty after trimming, so a field holding only
     * spaces fails.
     */
    private fun checkInfo():Boolean{
        //check information
        val name = findViewById<EditText>(R.id.name)
        if(StringUtils.isTrimEmpty(name.text.toString())){
            this.showToast(
                getString(R.string.address_people_edit)
            )
            return false
        }
        val phone = findViewById<EditText>(R.id.phone)
        if(StringUtils.isTrimEmpty(phone.text.toString())){
            this.showToast(
                getString(R.string.address_phone_edit)
            )
            return false
        }
        val city = findViewById<TextView>(R.id.city_tv)
        if(StringUtils.isTrimEmpty(city.text.toString())){
            this.showToast(
                getString(R.string.address_country_edit)
            )
            return false
        }
        val address = findViewById<EditText>(R.id.address)
        if(StringUtils.isTrimEmpty(address.text.toString())){
            this.showToast(
                getString(R.string.address_des_edit)
            )
            return false
        }

        // Length is tested on the trimmed text, so " 12345678901 " passes as 11 characters.
        if(!isPhoneLegal(phone.text.toString().trim())){
            this.showToast(
                "请输入正确的手机号码"
            )
            return false
        }
        return true
    }
    //add address
    private fun addAddress(map: HashMap<String,Any>){
        // On success it toasts and finishes the activity. A server error shows the server's
        // message and leaves the form open for correction, and network errors go to
        // ExceptionHandle.
        ApiServerResponse.getInstence().addAddress(
            map,
            object : RetrofitObserver<BaseResponse<Any>>(this) {
                override fun onSuccess(response: BaseResponse<Any>) {
                    this@AddressDetailsActivity.showToast("保存成功")
                    finish()
                }

                override fun onServiceError(response: BaseResponse<Any>) {
                    this@AddressDetailsActivity.showToast(response.msg)
                }

                override fun onNetError(e: Throwable) {
                    ExceptionHandle.handleException(e)
                }

            }
        )
    }
    //get address info-update
    private fun getAddressInfo(){
        val map = HashMap<String,Any>()
        // The request carries only the id taken from the extras.
        map.put("id",addressId)
        ApiServerResponse.getInstence().getAddressInfo(
            map,
            object : RetrofitObserver<BaseResponse<AddressEntity>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: BaseResponse<AddressEntity>) {
                    item = response.data
                    val name = findViewById<EditText>(R.id.name)
                    name.setText(item.name)
                    val phone = findViewById<EditText>(R.id.phone)
                    phone.setText(item.phone)

                    // The region fields are overwritten from the response, so a save made without
                    // reopening the picker sends the stored ids and names.
                    leftId = item.province_id!!
                    leftName = item.province!!
                    rightId = item.city_id!!
                    rightName = item.city!!
                    secondId = item.area_id!!
                    secondName = item.area!!

                    val city = findViewById<TextView>(R.id.city_tv)
                    // The three names are joined with single spaces; checkInfo only tests that
                    // this text is not blank.
                    city.text = leftName+" "+rightName+" "+secondName

                    val address = findViewById<EditText>(R.id.address)
                    address.setText(item.address)

                }

                override fun onServiceError(response: BaseResponse<AddressEntity>) {
                    this@AddressDetailsActivity.showToast(response.msg)
                }

                override fun onNetError(e: Throwable) {
                    ExceptionHandle.handleException(e)
                }

            }
        )
    }
    //edit address
    private fun editAddress(map: HashMap<String,Any>){
        // This is the map built by the save handler, so the edit request carries the same fields
        // as an add plus id.
        map.put("id",addressId)
        ApiServerResponse.getInstence().editAddress(
            map,
            object : RetrofitObserver<BaseResponse<Any>>(this) {
                override fun onSuccess(response: BaseResponse<Any>) {
                    this@AddressDetailsActivity.showToast("保存成功")
                    finish()
                }

                override fun onServiceError(response: BaseResponse<Any>) {
                    this@AddressDetailsActivity.showToast(response.msg)
                }

                override fun onNetError(e: Throwable) {
                    ExceptionHandle.handleException(e)
                }

            }
        )
    }

    private fun getCountryList(){
        // Each click builds a new popup, and the listener below dismisses it on both confirm and
        // cancel.
        val popupWindow = PopupWindow(this)

        val contentView = LayoutInflater.from(this).inflate(R.layout.pop_address_picker, null, false)
        val view = contentView.findViewById<RelativeLayout>(R.id.first_lay)
        val addressPickerView = contentView.findViewById<PickerAddressView>(R.id.apvAddress)
        addressPickerView.setOnAddressPickerSure(object :PickerAddressView.OnAddressPickerSureListener{
            @SuppressLint("SetTextI18n")
            override fun onSureClick(
                province: String?,
                city: String?,
                district: String?,
                provinceCode: Int,
                cityCode: Int,
                districtCode: Int
            ) {
                leftName = province!!
                // The picker's numeric codes are stored as strings, e.g. code 42 becomes "42",
                // matching the string ids that getAddressInfo loads.
                leftId = provinceCode.toString()
                rightName = city!!
                rightId = cityCode.toString()
                secondName = district!!
                secondId = districtCode.toString()
                val cityTv = findViewById<TextView>(R.id.city_tv)
                // The same space-joined format as getAddressInfo keeps the display consistent
                // whichever path set the region.
                cityTv.text = province+" "+city+" "+district
                popupWindow.dismiss()
            }
            override fun onCancelClick() {
                popupWindow.dismiss()
            }
        })
        popupWindow.contentView = contentView
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.MATCH_PARENT
        // The popup fills the screen, so the gravity and zero offsets only anchor it; first_lay
        // has no window token yet, so the activity's window gives the popup its own.
        popupWindow.showAtLocation(view, Gravity.END,  0, 0)
    }

    /**
     * Only the length is tested: any 11 characters pass, such as "12345678901", while 10 or 12
     * characters fail.
     */
    private fun isPhoneLegal(phone:String):Boolean{
        if(phone.length == 11){
            return true
        }
        return false
    }
}
