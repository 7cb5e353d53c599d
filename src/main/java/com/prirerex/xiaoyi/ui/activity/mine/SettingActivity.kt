/*
 * Serves as a settings menu in which each row opens another screen. These are user info, feedback,
 * two web documents with fixed URLs, an about page and account deletion. The bottom button shows a
 * CancellationDialog. onResume calls initData again only while the isResume flag is set, and it
 * clears the flag first.
 */
package com.prirerex.xiaoyi.ui.activity.mine

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import com.prirerex.xiaoyi.bean.UserBean
import com.prirerex.xiaoyi.ui.activity.H5UrlActivity
import com.prirerex.xiaoyi.ui.dialog.CancellationDialog
import com.prirerex.xiaoyi.windowSet
import com.zj.singclick.SingleClick

class SettingActivity : BaseActivity(), View.OnClickListener {
    private var isResume = false
    private var userInfo = UserBean()

    override fun layoutId(): Int {
        return R.layout.activity_my_set
    }

    override fun start() {
    }

    override fun initView() {
        getMTopBar().setTitle("设置")
        getMTopBar().addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        findViewById<LinearLayout>(R.id.user_lay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.feedback_lay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.url_1_lay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.url_2_lay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.about_lay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.zx_lay).setOnClickListener(this)
        findViewById<TextView>(R.id.btn).setOnClickListener(this)

    }

    override fun initData() {
    }

    @SingleClick
    override fun onClick(v: View?) {
        // The !! throws if the view is null. Only the views registered in initView route clicks
        // here, and they are never null.
        when(v!!.id){
            R.id.user_lay->{//个人信息
                startActivity(Intent(baseContext, UserInfoActivity::class.java))
            }
            R.id.feedback_lay->{//意见反馈
                startActivity(Intent(baseContext,FeedbackActivity::class.java))
            }
            R.id.url_1_lay->{//平台协议
                // Both document rows pass type -1 with an explicit url and title. The about row
                // passes type 4 and no url.
                startActivity(Intent(baseContext,H5UrlActivity::class.java).putExtra("type",-1).putExtra("url","http://docs.example/xieyi/fuwuxieyi.html").putExtra("title","平台协议"))
            }
            R.id.url_2_lay->{//隐私政策
                startActivity(Intent(baseContext,H5UrlActivity::class.java).putExtra("type",-1).putExtra("url","http://docs.example/xieyi/yinsixieyi.html").putExtra("title","隐私政策"))
            }
            R.id.about_lay->{//关于我们
                startActivity(Intent(baseContext,H5UrlActivity::class.java).putExtra("type",4).putExtra("title","关于我们"))
            }
            R.id.zx_lay->{//注销账户
                startActivity(Intent(baseContext, DeleteAccountActivity::class.java))
            }
            R.id.btn->{
                val dialog = CancellationDialog(this)
                // windowSet runs after show(), so it receives a dialog that is already displayed.
                dialog.show()
                windowSet(this,dialog)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isResume) {
            // The flag is cleared before initData runs, so each time it is set causes exactly one
            // reload.
            isResume = false
            initData()
        }
    }

}
