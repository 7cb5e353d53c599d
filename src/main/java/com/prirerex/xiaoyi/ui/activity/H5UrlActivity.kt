/*
 * A WebViewActivity subclass that reads its extras in getData and uses "type" to choose what to
 * display. Type 0 renders the passed HTML content, 1 shows the bottom bar, 2 and 3 fetch activity
 * or notice content from the server, 4 loads a fixed about page and -1 loads the given URL. Both
 * detail fetches send the common map plus id. On success they render the content through
 * showH5Info, a server error shows a toast, and a network error goes to ExceptionHandle.
 * initTolBar and setShareIcon are overridden with empty bodies.
 */
package com.prirerex.xiaoyi.ui.activity

import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView

import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.bean.AboutEntity
import com.prirerex.xiaoyi.bean.CommonEntity
import com.prirerex.xiaoyi.getCommonMap
import com.prirerex.xiaoyi.net.ApiServerResponse
import com.prirerex.xiaoyi.net.BaseResponse
import com.prirerex.xiaoyi.net.RetrofitObserver
import com.prirerex.xiaoyi.net.exception.ExceptionHandle
import com.prirerex.xiaoyi.showToast
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

/**
 * 类说明：h5内容加载和显示的页面，不带顶部分享按钮
 *
 */
class H5UrlActivity : WebViewActivity() {
    private var title: String = ""
    private var content: String = ""
    private var url: String = ""
    private var type: Int = 0
    private var isCollection = false
    private var rightButton: QMUIAlphaImageButton? = null
    /**
     * Sent as "id" by both detail requests. It defaults to 0 when the extra is absent.
     */
    private var id = 0
    private var timeStr = 0
    /**
     * Relative path joined to the fixed base address for type 4.
     */
    private var aboutUs = "xieyi/guanyuwomen.html"

    /**
     * Every string extra defaults to an empty string. The title is set before the branch, so it
     * shows even when the type matches no case, in which case nothing loads.
     */
    override fun getData(webView: WebView) {
        intent.extras?.run {
            id = getInt("id", 0)
            type = getInt("type", 0)
            title = getString("title", "")
            url = getString("url", "")
            content = getString("content", "")
            mTopBar.setTitle(title)
            when (type) {
                0 -> showH5Info(content) //动态详情
                // Type 1 only reveals the bottom bar and loads no content.
                1 -> {
                    findViewById<LinearLayout>(R.id.bottomLay).visibility = View.VISIBLE
                }
                2 -> getActivityDetail()//活动详情
                3 -> getNoticeDetail()//公告详情
                4 -> webView.loadUrl("http://h5.example/" + aboutUs)
                -1 -> webView.loadUrl(url)
            }
        }
        // Only records the time of the last tap on the like button
        var lastClick = 0L
        findViewById<TextView>(R.id.zanTv).setOnClickListener {
            val interval = System.currentTimeMillis() - lastClick
            lastClick = System.currentTimeMillis()
        }
    }

    /**
     * Empty override: no toolbar setup happens in this class.
     */
    override fun initTolBar() {

    }

    /**
     * Empty override: no share icon is set, which matches the class note.
     */
    override fun setShareIcon() {

    }


    private fun aboutUs() {
        ApiServerResponse.getInstence().about(object : RetrofitObserver<BaseResponse<AboutEntity>>(
            this
        ) {
            override fun onSuccess(response: BaseResponse<AboutEntity>) {
                // The !! throws inside the callback if the server returns null content.
                showH5Info(response.data.content!!)
            }

            override fun onServiceError(response: BaseResponse<AboutEntity>) {
                showToast(this@H5UrlActivity, response.msg)
            }

            override fun onNetError(e: Throwable) {
                ExceptionHandle.handleException(e)
            }
        })
    }

    private fun getActivityDetail() {
        // Starts from the shared common parameter map and adds the record id.
        val map = getCommonMap(baseContext)
        map["id"] = id
        ApiServerResponse.getInstence().getActivityDetail(
            map,
            object : RetrofitObserver<BaseResponse<CommonEntity>>(this) {
                override fun onSuccess(response: BaseResponse<CommonEntity>) {
                    showH5Info(response.data.content!!)
                }

                override fun onServiceError(response: BaseResponse<CommonEntity>) {
                    showToast(this@H5UrlActivity, response.msg)
                }

                override fun onNetError(e: Throwable) {
                    ExceptionHandle.handleException(e)
                }
            })
    }

    private fun getNoticeDetail() {
        // Same request shape as the activity detail, sent to the notice endpoint.
        val map = getCommonMap(baseContext)
        map["id"] = id
        ApiServerResponse.getInstence().getNoticeDetail(
            map,
            object : RetrofitObserver<BaseResponse<CommonEntity>>(this) {
                override fun onSuccess(response: BaseResponse<CommonEntity>) {
                    showH5Info(response.data.content!!)
                }

                override fun onServiceError(response: BaseResponse<CommonEntity>) {
                    showToast(this@H5UrlActivity, response.msg)
                }

                override fun onNetError(e: Throwable) {
                    ExceptionHandle.handleException(e)
                }
            })
    }
}
