/*
 * Holds the shared JSON header constant and three Retrofit getters that call NetClient on every
 * read; nothing is cached here.
 */
package com.miritix.skdy.android.base.api

import retrofit2.Retrofit

object ApiService {


    const val BaseHeader = "Content-type:application/json;charset=UTF-8"



    val service: Retrofit
        get() = NetClient.newRxRetrofit()

    val upService : Retrofit
        get() = NetClient.newUpRxRetrofit()

    val strngService : Retrofit
        get() = NetClient.newStringRetrofit()
}
