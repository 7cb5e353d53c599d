/*
 * Shows a splash image that fades in, then picks the next screen when the fade ends. It fades from
 * 0.3 to full opacity over 2000 ms. The route depends on the running package name and on the token
 * and user id stored in MMKV under SP_KEY_TOKEN and SP_KEY_USER_ID. For the com.prirerex.user
 * package, a stored user also logs into TRTCMeeting before the main screen opens. For
 * com.prirerex.doctor, redirectTo decides from the stored values alone. The animation listener
 * must be attached before the animation starts, because routing runs only from onAnimationEnd.
 */
package com.prirerex.xiaoyi.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.AppUtils
import com.prirerex.xiaoyi.Im.model.TRTCMeeting
import com.prirerex.xiaoyi.Im.model.TRTCMeetingCallback
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.ui.activity.login.LoginActivity
import com.prirerex.xiaoyi.utils.GenerateTestUserSig
import com.prirerex.xiaoyi.utils.MMKVUtil
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class SplashActivity : BaseActivity() {

    companion object {
        // TRTC SDKAppID
        private const val TRTC_SDK_APP_ID = 0
    }

    /**
     * Assigned at the start of initView, so the null checks that follow it there all pass.
     */
    private var alphaAnimation: AlphaAnimation? = null

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val layout: LinearLayout = findViewById(R.id.base_layout)
        layout.setVisibility(View.GONE)
        QMUIStatusBarHelper.translucent(this) // 沉浸式状态栏
        // The fade starts at 0.3 alpha and reaches 1.0, and the 2000 ms duration below is how long
        // the user waits before any navigation.
        alphaAnimation = AlphaAnimation(0.3f, 1.0f)
        if (alphaAnimation != null) {
            alphaAnimation!!.duration = 2000
        }
        if (alphaAnimation != null) {
            alphaAnimation!!.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    //空方法
                }

                // All routing happens here, so no screen opens until the full fade has played.
                override fun onAnimationEnd(animation: Animation) {
                    // The branch is chosen by the running package id, so one class serves both
                    // packages; any other package name takes the else branch and opens nothing.
                    when (AppUtils.getAppPackageName()) {
                        "com.prirerex.user" -> {
                            val token = MMKVUtil.decodeString("SP_KEY_TOKEN")
                            val userId = MMKVUtil.decodeInt("SP_KEY_USER_ID")
                            // A null or empty token goes straight to login and returns, so the
                            // meeting login below runs only when a token is stored.
                            if (token.isNullOrEmpty()) {
                                startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                                finish()
                                return
                            }
                            // A stored user id of 0 is treated as no user and leads to login.
                            if (userId != 0) {
                                // The user id is sent as a string, together with a signature
                                // generated from that same string; the next screen is chosen only
                                // when this asynchronous callback fires.
                                TRTCMeeting.sharedInstance(this@SplashActivity).login(TRTC_SDK_APP_ID, userId.toString(), GenerateTestUserSig.genTestUserSig(userId.toString()), object :
                                    TRTCMeetingCallback.ActionCallback {
                                    override fun onCallback(code: Int, msg: String?) {
                                        // Code 0 opens MainActivity; any other code, for example
                                        // -1, opens LoginActivity, and both paths close the
                                        // splash.
                                        if (code == 0) {
                                            startActivity(Intent(baseContext, MainActivity::class.java))
                                            finish()
                                        } else {
                                            startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                                            finish()
                                        }
                                    }
                                })
                            } else {
                                startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                            }
                        }
                        "com.prirerex.doctor" -> {
                            redirectTo()
                        }
                        else -> null
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {
                    ///空方法
                }
            })
        }
        // Starting the animation is what later triggers onAnimationEnd, which is why the listener
        // is set first.
        if (alphaAnimation != null) { //设置启动图片的渐变效果
            findViewById<ImageView>(R.id.welcome).startAnimation(alphaAnimation)
        }
    }

    override fun layoutId(): Int = R.layout.activity_splash

    override fun initData() {
        //空方法

    }

    override fun start() {

    }

    /**
     * 检查是否已经登陆,已登录跳转到主界面
     */
    fun redirectTo() {
        // An empty token goes to login; otherwise a user id of 0 goes to login and any other id
        // opens MainActivity, with no meeting login on this path.
        val token: String? = MMKVUtil.decodeString("SP_KEY_TOKEN")
        val userId: Int? = MMKVUtil.decodeInt("SP_KEY_USER_ID")

        if ("" == token) {
            startActivity(Intent(this, LoginActivity::class.java))
        } else {
            if (userId != 0) {
                startActivity(Intent(this, MainActivity::class.java))
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        // Runs after whichever screen was started, so the splash is closed in every branch of
        // redirectTo.
        finish()
    }

}
