/*
 * Wraps the default MMKV instance. encode chooses the typed write by the value's runtime type and
 * removes the key when the value is null. The decode functions read strings, ints and booleans
 * back.
 */
package com.prirerex.xiaoyi.utils

import com.google.gson.Gson
import com.tencent.mmkv.MMKV

/** The app's key-value store; values other than strings, numbers and booleans are kept as JSON. */
object MMKVUtil {

    /**
     * A getter, so each call asks MMKV for its default instance again instead of holding one.
     */
    private val mmkv: MMKV get() = MMKV.defaultMMKV()

    fun encode(key: String, value: Any?) {
        when (value) {
            null -> mmkv.removeValueForKey(key)
            is String -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            is Double -> mmkv.encode(key, value)
            else -> mmkv.encode(key, Gson().toJson(value))
        }
    }

    fun decodeString(key: String): String? = mmkv.decodeString(key)

    /**
     * A missing key reads as 0 here, and as false in decodeBoolean.
     */
    fun decodeInt(key: String): Int? = mmkv.decodeInt(key)

    fun decodeBoolean(key: String): Boolean? = mmkv.decodeBool(key)
}
