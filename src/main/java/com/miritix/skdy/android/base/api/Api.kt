/*
 * Declares the Retrofit endpoints for getting storage authorization and checking the app version.
 * Each one sends the JSON content-type header and returns an RxJava Observable of the raw Response
 * that wraps a BaseRsps payload.
 */
package com.miritix.skdy.android.base.api

import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.OssAuth
import com.miritix.skdy.android.base.model.VerDataBean

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface Api {

    @GET("/app/vli/oss/stsAuth")
    @Headers(ApiService.BaseHeader)
    fun getOssAuth(): Observable<Response<BaseRsps<OssAuth>>>

    /**
     * The version string is sent as the query parameter named version.
     */
    @GET("/skdy-api-app/app/version")
    @Headers(ApiService.BaseHeader)
    fun upVer(@Query("version") version: String): Observable<Response<BaseRsps<VerDataBean>>>
}
