/*
 * Exposes the Api endpoints through a singleton, so callers get their Observables directly. The
 * Api implementation is built once, on first use, from ApiService.service.
 */
package com.miritix.skdy.android.base.api

import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.OssAuth
import com.miritix.skdy.android.base.model.VerDataBean
import com.google.gson.Gson

import io.reactivex.Observable

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Response

object CommonApiService {


    /**
     * Because this is lazy, ApiService.service is read only once, so later reads of that getter do
     * not change this instance.
     */
    private val commonApiService: Api by lazy {
        ApiService.service.create(Api::class.java)
    }

    private fun getBody(b: Any): RequestBody {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(b))
    }

    fun getOssAuth(): Observable<Response<BaseRsps<OssAuth>>> = commonApiService.getOssAuth()

    fun upVer(version: String): Observable<Response<BaseRsps<VerDataBean>>> = commonApiService.upVer(version)

}
