package com.prirerex.xiaoyi.net.exception

import android.util.Log
import com.google.gson.JsonParseException
import retrofit2.HttpException
import java.io.IOException

object ExceptionHandle {

    /** Logs a failed request and returns a short description of what went wrong. */
    @JvmStatic
    fun handleException(e: Throwable?): String {
        val msg = when (e) {
            is HttpException -> "服务器错误(${e.code()})"
            is JsonParseException -> "数据解析错误"
            is IOException -> "网络连接失败"
            else -> "未知错误"
        }
        // Passing e keeps the stack trace in the log; a null e logs the message alone.
        Log.e("ExceptionHandle", msg, e)
        return msg
    }
}
