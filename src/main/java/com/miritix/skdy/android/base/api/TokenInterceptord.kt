/*
 * Sets the current user's token and a fixed appName header on every outgoing OkHttp request, then
 * passes it down the chain.
 */
package com.miritix.skdy.android.base.api

import com.miritix.skdy.android.base.core.AppManager

import okhttp3.Interceptor
import okhttp3.Response

class TokenInterceptord : Interceptor {

    private var head: String? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain
                .request()
                .newBuilder()

        // Uses an empty string when there is no user contract or token, so the token header is
        // always sent.
        val token = AppManager.instance.userContract?.getToken() ?: ""
        return chain.proceed(builder
            .header("token",token)
            .header("appName","skdy-android-teacher").build())
    }


}
