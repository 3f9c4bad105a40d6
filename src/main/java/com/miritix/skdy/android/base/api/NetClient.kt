/*
 * Every Retrofit built here shares one OkHttpClient, created lazily on first use, so all services
 * share its interceptor and connection pool. Each factory call builds a fresh Retrofit, and
 * callers keep the instance they need.
 */
package com.miritix.skdy.android.base.api

import com.miritix.skdy.android.base.utils.PropertyUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the Retrofit clients of the backend, each sending the token header. */
object NetClient {
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor(TokenInterceptord()).build()
    }

    /**
     * The base URL is looked up by property key on each call, so each host comes from its own key.
     */
    private fun builder(key: String): Retrofit.Builder = Retrofit.Builder()
        .baseUrl(PropertyUtils.getPropertiesByName(key))
        .client(client)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

    fun newRxRetrofit(): Retrofit =
        builder(PropertyUtils.BASE_API_URL).addConverterFactory(GsonConverterFactory.create()).build()

    fun newUpRxRetrofit(): Retrofit =
        builder(PropertyUtils.BASE_IMG_UPLOAD_URL).addConverterFactory(GsonConverterFactory.create()).build()

    /** Raw bodies (ResponseBody), no converter. */
    fun newStringRetrofit(): Retrofit = builder(PropertyUtils.BASE_API_URL).build()
}
