package com.prirerex.xiaoyi

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.provider.Settings
import com.blankj.utilcode.util.Utils
import com.kingja.loadsir.core.LoadSir
import com.prirerex.xiaoyi.net.loadCallBack.EmptyCallback
import com.prirerex.xiaoyi.net.loadCallBack.ErrorCallback
import com.prirerex.xiaoyi.net.loadCallBack.LoadingCallback
import com.prirerex.xiaoyi.utils.MMKVUtil
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV
import java.util.UUID

class App : Application() {

    companion object {
        lateinit var context: Context
    }

    @SuppressLint("HardwareIds")
    override fun onCreate() {
        super.onCreate()
        // App.context is lateinit and throws if read before it is assigned, so it is set before
        // anything else runs.
        context = this
        // utilcode's own init provider is not merged into the manifest here, so it is set up by hand.
        Utils.init(this)
        // MMKV has to be initialized before MMKVUtil is read further down in this method.
        MMKV.initialize(this)
        // The load-state callbacks are registered once, here, for every page that uses LoadSir
        // later.
        LoadSir.beginBuilder()
            .addCallback(EmptyCallback())
            .addCallback(ErrorCallback())
            .addCallback(LoadingCallback())
            .commit()
        // SmartRefreshLayout has no header or footer of its own: every list pulls with the classic ones.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        // The push SDK is a stand-in, so the registration id is this device's own id, kept once stored.
        if (MMKVUtil.decodeString("SP_KEY_REGISTRATION").isNullOrEmpty()) {
            // ANDROID_ID can come back null, and then a random UUID is stored instead. Once
            // stored, the value is kept across launches.
            MMKVUtil.encode("SP_KEY_REGISTRATION",
                Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: UUID.randomUUID().toString())
        }
    }
}
