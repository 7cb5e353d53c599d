/*
 * Builds the single ApiService on first use. Its OkHttp client adds the stored login token as a
 * "token" header, and Retrofit uses Gson for bodies and RxJava2 for calls. Every request made
 * through service shares this one client.
 */
package com.prirerex.xiaoyi.net

import com.prirerex.xiaoyi.Constants
import com.prirerex.xiaoyi.api.ApiService
import com.prirerex.xiaoyi.utils.MMKVUtil
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitManager {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first uses still build only one client
     * and service.
     */
    val service: ApiService by lazy {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = MMKVUtil.decodeString("SP_KEY_TOKEN")
            val request = chain.request()
            // The token is read again for each request, so a token saved at login applies to later
            // calls without a rebuild; a null or empty token sends the request unchanged.
            chain.proceed(if (token.isNullOrEmpty()) request else request.newBuilder().header("token", token).build())
        }.build()
        Retrofit.Builder()
            .baseUrl(Constants.BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
