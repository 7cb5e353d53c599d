/*
 * Builds a WeChat image message from a bitmap, with a small JPEG thumbnail, and sends it to a chat
 * or to Moments. One IWXAPI is used, held by a single instance that is created on first use.
 */
package com.prirerex.xiaoyi.utils

import android.content.Context
import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream

/** Shares a picture to a WeChat chat or to Moments; without WeChat installed the SDK declines. */
class WXShareManager private constructor(context: Context) {

    private val api: IWXAPI = WXAPIFactory.createWXAPI(context.applicationContext, null)

    fun sharePictureToWX(bitmap: Bitmap, title: String, isTimeline: Boolean) {
        val message = WXMediaMessage(WXImageObject(bitmap))
        message.title = title
        // The thumbnail is 150 pixels wide and keeps the source's aspect ratio, so a 600×400
        // bitmap gives 150×100. The divisor is held at 1 or more.
        val thumb = Bitmap.createScaledBitmap(bitmap, 150, 150 * bitmap.height / bitmap.width.coerceAtLeast(1), true)
        message.thumbData = ByteArrayOutputStream().also { thumb.compress(Bitmap.CompressFormat.JPEG, 80, it) }.toByteArray()
        val req = SendMessageToWX.Req()
        // The timestamp gives each request its own transaction string.
        req.transaction = "img" + System.currentTimeMillis()
        req.message = message
        req.scene = if (isTimeline) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }

    companion object {
        private var instance: WXShareManager? = null

        /**
         * The first call's context creates the instance. Later calls return that instance and
         * ignore their context.
         */
        fun getInstance(context: Context): WXShareManager =
            instance ?: WXShareManager(context).also { instance = it }
    }
}
