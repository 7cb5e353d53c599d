/*
 * Serves as an abstract base for screens that show web content in a WebView with a top bar and a
 * progress bar. Subclasses load content through getData and set up the bar through initTolBar and
 * setShareIcon. initView configures the WebView's settings, link handling, title and progress, and
 * initData then passes the WebView to getData. Both the top-bar back button and the hardware back
 * key step back through the WebView history before closing the screen. Activity resume, pause and
 * destroy are forwarded to the WebView.
 */
package com.prirerex.xiaoyi.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseActivity
import kotlinx.android.synthetic.main.activity_h5.*

abstract class WebViewActivity : BaseActivity() {

    // Called from initData with the already configured WebView, where the subclass loads its page
    // or HTML.
    abstract fun getData(webView: WebView)

    // Invoked from both initView and initData, so implementations run more than once and must
    // tolerate repeats.
    abstract fun initTolBar()

    // 设置分享图标
    abstract fun setShareIcon()

    @SuppressLint("ResourceAsColor", "SetJavaScriptEnabled")
    override fun initView() {
        // Goes back one page while the WebView has history, and closes the activity only when
        // there is no earlier page.
        mTopBar.addLeftBackImageButton().setOnClickListener {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                finish()
            }
        }
        initTolBar()
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        webView.isVerticalScrollBarEnabled = false
        val webSettings = webView.getSettings()
        webSettings.javaScriptEnabled = true
        // A wide viewport combined with overview mode scales pages to the screen width, and DOM
        // storage lets pages use localStorage.
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.domStorageEnabled = true
        webSettings.blockNetworkImage = false
        webSettings.domStorageEnabled = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS

        webView.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String,
            ): Boolean {
                // Hands mailto: and tel: links to the system via ACTION_VIEW, and returning true
                // stops the WebView from loading them; every other URL returns false and loads in
                // place.
                if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                    return true
                }
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Here title is the activity's title: when it is "wap" and the page has a title
                // such as "Help", the bar shows "Help"; otherwise the bar keeps its title.
                if ("wap" == title && !TextUtils.isEmpty(view.title)) {
                    mTopBar.setTitle(view.title)
                }
            }
        })
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                // Hides the bar once loading reaches 100, and nothing here shows it again for
                // later loads.
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                }
                super.onProgressChanged(view, newProgress)
            }
        }
    }

    override fun initData() {
        getData(webView)
        initTolBar()
    }

    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_h5
    }


    /**
     * 正文实例显示，显示html 网页
     *
     * @param url
     */
    fun showH5Info(url: String) {
        // The argument is used as HTML body text and is not fetched as an address; with a null
        // base URL, relative links have no site to resolve against.
        val html1 = getHtmlData(url)
        webView.loadDataWithBaseURL(null, "" + html1, "text/html", "utf-8", null)
    }


    private fun getHtmlData(bodyHTML: String): String {
        val head =
            "<html><head> <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"><style>img{max-width: 100%; width:auto; height:auto;}body{word-wrap:break-word}</style></head><body>"
        val end = "</body></html>"
        return head + bodyHTML + end
    }

    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Pauses and resumes the WebView's own processing along with the activity, so it does
            // no such work while the screen is hidden.
            webView.onResume()

        }
    }

    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause()

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // WebView timers are shared by every WebView in the process, so they are resumed before
        // destroy to avoid leaving other WebViews paused.
        webView.resumeTimers()
        webView.destroy()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Matches the top-bar back button: it consumes the key while there is history, and
        // otherwise falls through to the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
