/*
 * Serves as a base RxJava observer for Retrofit calls returning a BaseORsps body. onNext sends a
 * 2xx reply whose code is 1 or status is 200 to onSuccess, and any other reply to onError(code,
 * body), first mapping some HTTP failures to fixed messages. Transport and parse exceptions reach
 * onError(Throwable), which logs them and passes -1 or -2 with a message. Both paths end in onEnd,
 * which disposes the observer.
 */
package com.miritix.skdy.android.teacher.api

import android.util.Log

import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.teacher.mvp.model.BaseORsps
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.toast.Terror
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import io.reactivex.observers.DisposableObserver

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.Response

/**
 * 网络请求回调
 */
abstract class BaseCallOSubscriber<T> : DisposableObserver<Response<BaseORsps<T>>>() {
    abstract fun onSuccess(d: BaseORsps<T>?)
    override fun onNext(t: Response<BaseORsps<T>>) {
        val d = t.body()
        if (t.isSuccessful) {
            // Either field counts as success. A null body fails both tests and goes to onError
            // with the HTTP code, e.g. 200, and null.
            if (d?.code == 1 || d?.status == 200) {
                onSuccess(d)
            } else {
                onError(t.code(), d)
            }
        } else {
            // Retrofit keeps a non-2xx reply in errorBody(); body() is null then.
            val err = try {
                @Suppress("UNCHECKED_CAST")
                t.errorBody()?.string()?.let { Gson().fromJson(it, BaseORsps::class.java) as BaseORsps<T>? }
            } catch (e: Exception) {
                null
            }
            handResponseErr(t.code(), err)
        }
        onEnd()
    }

    private fun handResponseErr(code: Int, d: BaseORsps<T>?) {
        when (code) {
            404 ->
                onError(code, BaseORsps("无法连接到服务器,请检查网络连接或联系管理员"))
            500, 502 ->
                onError(code, BaseORsps("系统错误，请检查网络后重试"))
            // A 401 never reaches onError: it shows the server msg or a fixed text, then logs out
            // through AppManager.
            401 -> {
                // 登录失效：提示后退出登录
                val msg: CharSequence? = d?.msg
                if (msg.isNullOrEmpty()) {
                    AppManager.getInstance().act?.Terror("登陆失效,请重新登陆")
                } else {
                    AppManager.getInstance().act?.Terror(msg)
                }
                AppManager.getInstance().userContract?.loginOut(AppManager.getInstance().act)
            }
            else -> onError(code, d)
        }
    }

    open fun onError(code: Int?, baseORsps: BaseORsps<T>?) {}

    override fun onError(t: Throwable) {
        LoggerPrinter.log(
            Log.ERROR,
            null,
            "网络请求错误====\n$t\n${t.message}"
        )
        when (t) {
            is SocketTimeoutException -> onError(-1, BaseORsps("网络请求超时，请检查网络连接或请稍后重试"))
            is ConnectException -> onError(-1, BaseORsps("服务器连接失败，请稍后重试"))
            is UnknownHostException -> onError(-1, BaseORsps("网络错误，请检查网络连接或请稍后重试"))
            is JsonSyntaxException -> onError(-1, BaseORsps("服务器返回异常数据,请联系管理员或稍后重试"))
            else -> onError(-2, BaseORsps("网络错误，请检查网络连接或请稍后重试"))
        }

        onEnd()
    }

    override fun onComplete() {
        dispose()
    }

    open fun onEnd() {
        dispose()
    }

}
