package com.prirerex.xiaoyi.net.loadCallBack

import android.content.Context
import android.view.View
import com.kingja.loadsir.callback.Callback
import com.prirerex.xiaoyi.R

/**
 * The loading-state view; unlike the empty and error views, it ignores taps.
 */
class LoadingCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_loading

    // A tap on the loading view does not retry.
    override fun onReloadEvent(context: Context?, view: View?): Boolean = true
}
