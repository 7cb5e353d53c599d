/*
 * Shows the details of one withdrawal record. initView reads the record id from the intent extras
 * and sets up the top bar. initData requests the details only for a non-zero id. On success, the
 * response fills the method label, account, time, amount and proof image.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.bean.WithoutInfoBean
import com.prirerex.xiaoyi.showToast
import com.prirerex.xiaoyi.utils.glide.GlideUtils

class WithoutInfoActivity : BaseActivity(){
    /**
     * 0 means no record. It stays 0 when there are no extras or no "id" key.
     */
    var id=0
    override fun initView() {
        var bundle= getIntent().getExtras()
        if(bundle!=null){
            id = bundle.getInt("id",0)
        }
        mTopBar.setTitle("详情")
        mTopBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
    }
    override fun initData() {
        // With id 0 no request is made, and the views keep their layout contents.
        if(id!=0){
            getWithoutInfo()
        }
    }
    private fun getWithoutInfo(){
        showLoading()
        var map = HashMap<String,Any>()
        map ["id"]= id
        LogUtils.d("id",id)
        ApiServerResponse.getInstence().getWithoutInfo(map,object : RetrofitObserver<BaseResponse<WithoutInfoBean>>(this){

            override fun onSuccess(response: BaseResponse<WithoutInfoBean>) {
                dismissLoading()
                // Modes 1, 2 and 3 pick the bank card, WeChat and Alipay labels and show the
                // account. Any other mode shows the placeholder text in the account view and an
                // empty label, so tv_type shows only its prefix.
                val mode = when(response.data.info.mode) {
                    1 -> {
                        findViewById<TextView>(R.id.tv_account).text=response.data.info.account
                        "银行卡"
                    }
                    2 -> {
                        findViewById<TextView>(R.id.tv_account).text=response.data.info.account
                        "微信"
                    }
                    3 -> {
                        findViewById<TextView>(R.id.tv_account).text=response.data.info.account
                        "支付宝"
                    }
                    else -> {
                        findViewById<TextView>(R.id.tv_account).text="其它"
                        ""
                    }
                }
                findViewById<TextView>(R.id.tv_type).text="提现到"+mode
                findViewById<TextView>(R.id.tv_createtime).text=response.data.info.createtime
                findViewById<TextView>(R.id.tv_money).text=response.data.info.money
                // Passes the placeholder resource together with the proof image address to
                // GlideUtils for the im_prove_image view.
                GlideUtils.showImageView(this@WithoutInfoActivity,R.mipmap.ic_placeholder_1_1,response.data.info.prove_image,
                    findViewById(R.id.im_prove_image)
                )
                // The server message is shown even when the request succeeds.
                showToast(this@WithoutInfoActivity, response.msg)
            }
            override fun onServiceError(response: BaseResponse<WithoutInfoBean>) {
                showToast(this@WithoutInfoActivity, response.msg)
                dismissLoading()
            }
            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    override fun layoutId()=R.layout.activity_without_info
    override fun start() {
    }
}
