package com.prirerex.xiaoyi

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.prirerex.xiaoyi.bean.PayInfoEntity
import com.prirerex.xiaoyi.ext.ClickGate
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

fun showToast(context: Context, msg: String?) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}

fun showToast(fragment: Fragment, msg: String?) {
    // Does nothing when the fragment has no context, for example when it is detached.
    fragment.context?.let { showToast(it, msg) }
}

@JvmName("showToastExt")
fun Context.showToast(msg: String?) = showToast(this, msg)

@JvmName("showToastExt")
fun Fragment.showToast(msg: String?) = showToast(this, msg)

/** The request parameters every call starts from; the token travels in a header, so none are added here. */
fun getCommonMap(context: Context): MutableMap<String, Any> = HashMap()

@JvmName("getCommonMapExt")
fun Context.getCommonMap(): MutableMap<String, Any> = getCommonMap(this)

/** A click listener that ignores taps coming within a second of the last one it ran. */
fun View.setSafeListener(action: () -> Unit) {
    // Each listener gets its own gate, so every view tracks its own last tap.
    val gate = ClickGate()
    setOnClickListener { if (gate.pass()) action() }
}

/** Sizes a shown dialog to 80% of the screen width. */
fun windowSet(activity: Activity, dialog: Dialog) {
    // A dialog without a window is left as it is.
    val window = dialog.window ?: return
    val lp = window.attributes
    // Example: a screen 1080 px wide gives a dialog 864 px wide.
    lp.width = (activity.resources.displayMetrics.widthPixels * 0.8).toInt()
    // The attributes are assigned back so that the window applies the new width.
    window.attributes = lp
}

/** Sends the server's WeChat pay parameters to WeChat; its answer comes back as a WXPayEvent. */
fun wxPay(info: Any?, context: Context) {
    val gson = Gson()
    // info may be a JSON string or an already parsed object, which is turned back into JSON first.
    // A null or "null" result returns without paying.
    val entity = gson.fromJson(info as? String ?: gson.toJson(info), PayInfoEntity::class.java) ?: return
    val api = WXAPIFactory.createWXAPI(context, entity.appid)
    api.registerApp(entity.appid)
    api.sendReq(PayReq().apply {
        appId = entity.appid
        partnerId = entity.partnerid
        prepayId = entity.prepayid
        nonceStr = entity.noncestr
        timeStamp = entity.timestamp.toString()
        // This is the fixed package value WeChat expects for in-app pay.
        packageValue = "Sign=WXPay"
        sign = entity.sign
    })
}
