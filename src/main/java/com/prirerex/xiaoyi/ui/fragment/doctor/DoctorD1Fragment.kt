/*
 * Shows one doctor's profile as HTML in a WebView. getInstance stores the doctor bean on the
 * fragment, and lazyLoad builds labelled name, title, expertise and detail sections from it.
 * showH5Info then wraps that body in the page shell from getHtmlData and loads it into the
 * WebView. initView sets up the WebView's settings, and onResume and onPause pass the fragment's
 * lifecycle on to it. Every WebView access goes through requireView, so these calls only work
 * while the fragment's view exists.
 */
package com.prirerex.xiaoyi.ui.fragment.doctor

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView

import com.prirerex.xiaoyi.R
import com.prirerex.xiaoyi.base.BaseFragment
import com.prirerex.xiaoyi.bean.GetDoctorsInfoBean

class DoctorD1Fragment : BaseFragment(), View.OnClickListener {
    /**
     * Assigned only by getInstance. While it or a nested field is null, the string templates below
     * print the text "null".
     */
    private var content: GetDoctorsInfoBean? = null
    override fun lazyLoad() {
        // The first three values pass through htmlEncode, so characters such as < and & show as
        // text. The detail field is appended unencoded, so its own markup renders.
        showH5Info(
            " <b>【姓名】</b><br>&nbsp;&nbsp;" +
                    TextUtils.htmlEncode("${content?.info?.username}") +" <br> <b>【职称职务】</b><br>&nbsp;&nbsp;"+
                    TextUtils.htmlEncode("${content?.info?.position}")+" <br> <b>【擅长领域】</b><br>" +
                    "&nbsp;&nbsp;"+TextUtils.htmlEncode("${content?.info?.areas_of_expertise}")+" <br><b>【详细介绍】</b><br>"+content?.info?.content
        )
    }

    companion object {
        /**
         * Only the bean field carries the data; the arguments Bundle is left empty.
         */
        fun getInstance(content: GetDoctorsInfoBean): DoctorD1Fragment {
            val fragment = DoctorD1Fragment()
            fragment.arguments = Bundle()
            fragment.content = content
            return fragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onClick(v: View?) {
    }

    fun showH5Info(bodyHTML: String) {
        val html: String = getHtmlData(bodyHTML)
        // Loaded as text/html in utf-8 with no base URL, so the Chinese labels decode correctly.
        requireView().findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
            null, "" + html, "text/html", "utf-8", null
        )
    }


    private fun getHtmlData(bodyHTML: String): String {
        // The viewport tag fits the page to the device width and disables zoom. The img rule
        // shrinks wide images to the screen width, and word-wrap breaks long unbroken text instead
        // of overflowing sideways.
        val head = "<html><head> <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"><style>img{max-width: 100%; width:auto; height:auto;}body{word-wrap:break-word}</style></head><body>"
        return "$head$bodyHTML</body></html>"
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        requireView().findViewById<WebView>(R.id.webView).setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        requireView().findViewById<WebView>(R.id.webView).setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        requireView().findViewById<WebView>(R.id.webView).setVerticalScrollBarEnabled(false);
        val webSettings: WebSettings = requireView().findViewById<WebView>(R.id.webView).getSettings()
        webSettings.javaScriptEnabled = true
        // useWideViewPort makes the WebView honour the viewport meta tag from getHtmlData.
        // loadWithOverviewMode starts zoomed out so the content fits the screen.
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.domStorageEnabled = true
        webSettings.blockNetworkImage = false
        webSettings.domStorageEnabled = true
        // NARROW_COLUMNS rewraps text to fit the screen width.
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
    }



    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Lets the WebView resume the processing it paused in onPause.
            requireView().findViewById<WebView>(R.id.webView).onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            requireView().findViewById<WebView>(R.id.webView).onPause()
        }
    }

    private fun loadData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_doctor_d1
    }
}
