/*
 * Reads the display width in pixels from the app context's current metrics.
 */
package com.prirerex.xiaoyi.utils

import com.prirerex.xiaoyi.App

object ScreenUtil {
    fun getScreenWidth(): Int = App.context.resources.displayMetrics.widthPixels
}
