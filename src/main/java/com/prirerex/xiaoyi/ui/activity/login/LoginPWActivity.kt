/*
 * Signs a user in, either with account and password or through WeChat or Alipay authorization,
 * then stores the returned user data and opens the main screen. Password login posts the two
 * fields, saves the user info and calls setRegistrationId, whose success opens MainActivity. The
 * third-party paths first get a platform user id and then meet in thirdLogin. The type field
 * carries the chosen platform from the click into the later asynchronous callbacks, so it must be
 * set before authorization starts. Alipay results come back on a worker thread and reach the main
 * thread through mHandler.
 */
package com.prirerex.xiaoyi.ui.activity.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alipay.sdk.app.AuthTask
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.prirerex.user.R as UserR
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.LoginBean
import com.prirerex.xiaoyi.bean.ThirdLoginBean
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.ui.activity.H5UrlActivity
import com.prirerex.xiaoyi.ui.activity.MainActivity
import com.prirerex.xiaoyi.utils.AuthResult
import com.prirerex.xiaoyi.utils.MMKVUtil
import com.prirerex.xiaoyi.showToast
import com.tencent.mm.opensdk.utils.Log
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zj.singclick.SingleClick

class LoginPWActivity:BaseActivity(),View.OnClickListener{

    private var isLogOut = false

    /**
     * Platform code sent with the third-party login: onClick sets 1 for Alipay and 2 for WeChat
     * just before starting authorization, and the callbacks read it later, e.g. after an Alipay
     * tap thirdLogin receives "1".
     */
    private var type = 0

    /**
     * Built with the no-argument constructor while the activity is constructed, so it is bound to
     * the main thread's looper and runs handleMessage there; code 2 is the one aliyLogin posts
     * with the Alipay result map.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                2 -> {
                    // msg.obj is the map returned by AuthTask.authV2; the cast is unchecked.
                    val authResult = AuthResult(msg.obj as Map<String,String>, true)
                    val resultStatus = authResult.getResultStatus()
                    // resultStatus 为“9000”且 result_code 为“200”表示授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                            authResult.getResultCode(),
                            "200"
                        )
                    ) {
                        // The user id from the Alipay result becomes the uid of the third-party
                        // login; any other status ends the flow without a message.
                        thirdLogin(authResult.getUserId(),type.toString(),"1")
                    }
                }
            }
        }
    }

    override fun initView() {
        mTopBar.setTitle("密码登录")
        mTopBar.addLeftBackImageButton().setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        // Each listed view routes to onClick, which dispatches on the view id.
        findViewById<TextView>(R.id.login).setOnClickListener(this)
        findViewById<TextView>(R.id.forgetPW).setOnClickListener(this)
        findViewById<ImageView>(R.id.ali_login).setOnClickListener(this)
        findViewById<ImageView>(R.id.we_chat_login).setOnClickListener(this)
        findViewById<TextView>(R.id.url_1).setOnClickListener(this)
        findViewById<TextView>(R.id.url_2).setOnClickListener(this)
    }

    override fun start() {

    }

    override fun initData() {

    }

    /**
     * Reads both fields fresh on each call, and input of only spaces counts as empty; the phone
     * field is checked first, so at most one toast appears.
     */
    private fun checkInfo() :Boolean{
        if (StringUtils.isTrimEmpty(findViewById<EditText>(R.id.phone).text.toString())){
            showToast(this,"请输入手机号")
            return false
        }else if (StringUtils.isTrimEmpty(findViewById<EditText>(R.id.pw).text.toString())){
            showToast(this, "请输入验证码")
            return false
        }
        return true
    }

    @SingleClick
    override fun onClick(v: View) {
        // Only the two agreement branches fill this bundle, handing type -1, a title and a page
        // address to H5UrlActivity.
        val bundle = Bundle()
        when(v.id){
            UserR.id.login->{
                // Nothing is sent until both fields are non-blank.
                if (checkInfo()){
                    login()
                }
            }
            UserR.id.forgetPW-> {
                startActivity(Intent(this.baseContext,FindPWActivity::class.java))
            }
            UserR.id.url_1->{
                bundle.putInt("type",-1)
                bundle.putString("title","用户协议")
                bundle.putString("url","http://agreement.example/xieyi/yonghuxuzhi.html")
                startActivity(Intent(this.baseContext,H5UrlActivity::class.java).putExtras(bundle))
            }
            UserR.id.url_2->{
                bundle.putInt("type",-1)
                bundle.putString("title","隐私协议")
                bundle.putString("url","http://agreement.example/xieyi/yinsixieyi.html")
                startActivity(Intent(this.baseContext,H5UrlActivity::class.java).putExtras(bundle))
            }
            UserR.id.we_chat_login->{
                type = 2
                weiXinLogin()
            }
            UserR.id.ali_login->{
                type = 1
                getAliCode()
            }
            else ->{}
        }
    }

    /**
     * The loading indicator shown here is not dismissed in onSuccess; it stays up through
     * setRegistrationId, whose callbacks close it.
     */
    private fun login(){
        showLoading()
        val map = mutableMapOf<String, Any>()
        map["account"] = findViewById<EditText>(R.id.phone).text.toString()
        map["password"] = findViewById<EditText>(R.id.pw).text.toString()
        ApiServerResponse.getInstence().login(map, object :
            RetrofitObserver<BaseResponse<LoginBean>>(this){
            override fun onSuccess(response: BaseResponse<LoginBean>) {
                // Every field is read through userinfo!!, so a success response without userinfo
                // throws here before anything is stored; the user id is written under both the
                // user-id and id keys.
                MMKVUtil.encode("SP_KEY_USERNAME", response.data.userinfo!!.username)
                MMKVUtil.encode("SP_KEY_AVATAR", response.data.userinfo!!.avatar)
                MMKVUtil.encode("SP_KEY_USER_ID", response.data.userinfo!!.id)
                MMKVUtil.encode("SP_KEY_ID", response.data.userinfo!!.id)
                MMKVUtil.encode("SP_KEY_TOKEN", response.data.userinfo!!.token)
                MMKVUtil.encode("SP_KEY_USER_INFO", response.data.userinfo)
                LogUtils.d(response.data.userinfo!!.prevtime)
                // This second request is what moves on to the main screen, so from the user's view
                // login is not finished until it succeeds.
                setRegistrationId()
            }

            override fun onServiceError(response: BaseResponse<LoginBean>) {
                dismissLoading()
                showToast(this@LoginPWActivity,response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }
        })
    }

    private fun setRegistrationId(){
        val map = mutableMapOf<String,Any>()
        // Falls back to an empty string when no registration id has been stored, so the request is
        // still sent.
        map["addRegistrationId"] = MMKVUtil.decodeString("SP_KEY_REGISTRATION") ?: ""
        ApiServerResponse.getInstence().setRegistrationId(map, object : RetrofitObserver<BaseResponse<Any>>(
            this){
            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: BaseResponse<Any>) {
                // Only this success path opens MainActivity and closes the login screen; errors
                // leave the user here with a toast or the shared exception handling.
                dismissLoading()
                startActivity(Intent(baseContext,MainActivity::class.java))
                this@LoginPWActivity.finish()
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                dismissLoading()
                showToast(this@LoginPWActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }

        })
    }

    /**
     * 调用QQ授权
     */
    fun qqLogin() {
        authorization(SHARE_MEDIA.QQ)
    }

    /**
     * 调用微信授权
     */
    fun weiXinLogin() {
        authorization(SHARE_MEDIA.WEIXIN)
    }

    /**
     * 授权。如果授权成功，则获取用户信息
     */
    private fun authorization(platform: SHARE_MEDIA) {
        // Asks the Umeng share SDK for the platform user info; the result arrives in these
        // callbacks once onActivityResult has passed the returned activity result to the SDK.
        UMShareAPI.get(this).getPlatformInfo(this, platform, object : UMAuthListener {
            override fun onStart(media: SHARE_MEDIA) {
                Log.d("Login", "onStart 授权开始")
            }

            override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
                Log.d("Login", "onComplete 授权完成")
                // Of the returned values only uid drives the login; the rest are only logged or
                // not used.
                val uid = data["uid"]
                val openId = data["openid"]
                val unionId = data["unionid"]
                val accessToken = data["access_token"]
                val refreshToken = data["refresh_token"]
                val expiration = data["expires_in"]
                val name = data["name"]
                val gender = data["gender"]
                Log.d(
                    "Login", "openid=$openId" +
                            ",iconurl=" + data["iconurl"] +
                            ",name=" + name +
                            ",gender=" + gender
                )
                // Without a uid the flow stops here with no message to the user.
                if (uid != null) thirdLogin(uid, type.toString(), "1")
            }

            override fun onError(media: SHARE_MEDIA, action: Int, throwable: Throwable) {
                // Errors and cancels are only logged, so the screen stays as it was.
                Log.d("Login", "onError 授权失败")
            }

            override fun onCancel(media: SHARE_MEDIA, action: Int) {
                Log.d("Login", "onCancel 授权取消")
            }

        })
    }

    /**
     * 唤起支付宝，获取授权码
     */
    fun getAliCode() {
        val map = mutableMapOf<String,Any>()
        // Asks the server for the auth_info string that authV2 needs; this type 2 is a request
        // field of this call, separate from the type field.
        map["type"] = 2
        ApiServerResponse.getInstence().alilogin(map,object :
            RetrofitObserver<BaseResponse<Any>>(this){
            override fun onSuccess(response: BaseResponse<Any>?) {
                //返回服务端生成的 auth_info 字符串
                if (response?.data != null && response.data.toString().isNotEmpty()) {
                    val authInfo: String =
                        response?.data.toString()
                    //在子线程中调用 alipay sdk 执行授权流程
                    aliyLogin(authInfo)
                }else{
                    showToast(this@LoginPWActivity,"获取支付宝登录信息失败，请重试")
                }
            }

            override fun onServiceError(response: BaseResponse<Any>) {
                dismissLoading()
                showToast(this@LoginPWActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }


        })

    }


    private fun aliyLogin(authInfo: String) {
        val authRunnable = Runnable { // 构造AuthTask 对象
            // authV2 blocks until the user finishes in Alipay, which is why it runs on its own
            // thread and not on the main thread.
            val authTask = AuthTask(this)
            // 调用授权接口，获取授权结果
            val result = authTask.authV2(authInfo, true)
            // The result travels as a Message with code 2, so that handleMessage can parse it on
            // the main thread and start the network call.
            val msg = Message()
            msg.what = 2
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        // 在子线程中执行授权
        val authThread = Thread(authRunnable)
        authThread.start()
    }

    /**
     * Sends the platform user id, the platform code and user_type to the third-party login
     * endpoint; the answer's type decides between a full login and phone binding.
     */
    private fun thirdLogin(uid:String,type:String,user_type:String){
        showLoading()
        val map = mutableMapOf<String,Any>()
        map["uid"] = uid
        map["type"] = type
        map["user_type"] = user_type
        ApiServerResponse.getInstence().loginThree(map,object : RetrofitObserver<BaseResponse<ThirdLoginBean>>(this){
            override fun onSuccess(response: BaseResponse<ThirdLoginBean>) {
                dismissLoading()
                // Any type other than 1 is handled like a password login: user data is stored and
                // setRegistrationId opens the main screen.
                if (response.data.type!=1) {
                    MMKVUtil.encode("SP_KEY_USER_ID", response.data.userinfo!!.id)
                    MMKVUtil.encode("SP_KEY_TOKEN", response.data.userinfo!!.token)
                    MMKVUtil.encode("SP_KEY_USER_INFO", response.data.userinfo)
                    MMKVUtil.encode("SP_KEY_USERNAME", response.data.userinfo!!.username)
                    MMKVUtil.encode("SP_KEY_AVATAR", response.data.userinfo!!.avatar)
                    MMKVUtil.encode("SP_KEY_ID", response.data.userinfo?.id)
                    setRegistrationId()
                }else{
                    // Type 1 stores only the token before opening BindingPhoneActivity, so the
                    // binding screen starts with a token but no saved user profile.
                    MMKVUtil.encode("SP_KEY_TOKEN", response.data.userinfo!!.token)
                    startActivity(Intent(this@LoginPWActivity,BindingPhoneActivity::class.java))
                }
                // Runs in both branches once the response has been handled.
                this@LoginPWActivity.finish()
            }

            override fun onServiceError(response: BaseResponse<ThirdLoginBean>) {
                dismissLoading()
                showToast(this@LoginPWActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                dismissLoading()
                ExceptionHandle.handleException(e)
            }


        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes activity results on to UMShareAPI, which the WeChat authorization started in
        // authorization needs in order to report back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun layoutId(): Int = R.layout.activity_login_pw
}
