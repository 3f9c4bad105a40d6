/*
 * Sorts each outcome of a Retrofit call that returns Response<BaseRsps<T>> into onSuccess or
 * onError(code, body). A 2xx response reaches onSuccess only when its body reports success. Other
 * HTTP statuses are turned into messages by handResponseErr, and thrown failures become -1 or -2
 * in onError(Throwable). Both paths end in onEnd, which disposes the subscriber, so each instance
 * handles one call.
 */
package com.miritix.skdy.android.base.api;

import android.app.Activity;
import android.util.Log;

import com.evdelia.utils.commons.logger.LoggerPrinter;
import com.evdelia.utils.commons.toast.ToastUtilsKt;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.miritix.skdy.android.base.core.AppManager;
import com.miritix.skdy.android.base.model.BaseRsps;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.observers.DisposableObserver;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * 网络请求回调
 */
public abstract class BaseCallSubscriber<T> extends DisposableObserver<Response<BaseRsps<T>>> {

    /** Called only for a 2xx response whose body reports code 1 or status 200. */
    public abstract void onSuccess(BaseRsps<T> rsps);

    /** code is the HTTP status for server errors, or -1/-2 for thrown failures. */
    public void onError(Integer code, BaseRsps<T> rsps) {
    }

    @Override
    public void onNext(Response<BaseRsps<T>> t) {
        BaseRsps<T> d = t.body();
        if (t.isSuccessful()) {
            // Example: HTTP 200 with code 0 and status null goes to onError(200, d), and so does a
            // null body.
            if (d != null && (Integer.valueOf(1).equals(d.getCode()) || Integer.valueOf(200).equals(d.getStatus()))) {
                onSuccess(d);
            } else {
                onError(t.code(), d);
            }
        } else {
            // A non-2xx response carries its body in errorBody(), not body(), so that body is
            // parsed here for the server's message.
            handResponseErr(t.code(), errorBody(t.errorBody()));
        }
        onEnd();
    }

    @SuppressWarnings("unchecked")
    private BaseRsps<T> errorBody(ResponseBody body) {
        if (body == null) return null;
        try {
            // Any runtime failure from Gson yields null, so an error page that is not JSON reaches
            // handResponseErr as a null body.
            return new Gson().fromJson(body.charStream(), BaseRsps.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void handResponseErr(int code, BaseRsps<T> d) {
        switch (code) {
            case 404:
                onError(code, new BaseRsps<>("无法连接到服务器,请检查网络连接或联系管理员"));
                break;
            case 500:
            case 502:
                onError(code, new BaseRsps<>("系统错误，请检查网络后重试"));
                break;
            // A 401 calls no onError. It toasts the server's first message, or a default when
            // there is none, then logs out through the user contract if one is registered.
            case 401: {
                // 登录失效：提示后退出登录
                Activity act = AppManager.getInstance().getAct();
                String[] msg = d == null ? null : d.getMsg();
                ToastUtilsKt.Terror(act, msg == null || msg.length == 0 || msg[0] == null || msg[0].isEmpty() ? "登陆失效,请重新登陆" : msg[0]);
                if (AppManager.getInstance().getUserContract() != null) {
                    AppManager.getInstance().getUserContract().loginOut(act);
                }
                break;
            }
            // Other statuses, such as 403, pass on the parsed error body, which may be null.
            default:
                onError(code, d);
        }
    }

    @Override
    public void onError(Throwable t) {
        LoggerPrinter.INSTANCE.log(Log.ERROR, null, "网络请求错误====\n" + t + "\n" + t.getMessage());
        // A timeout, a refused connection, an unknown host and bad JSON each give -1 with their
        // own message; anything else gives -2.
        if (t instanceof SocketTimeoutException) {
            onError(-1, new BaseRsps<>("网络请求超时，请检查网络连接或请稍后重试"));
        } else if (t instanceof ConnectException) {
            onError(-1, new BaseRsps<>("服务器连接失败，请稍后重试"));
        } else if (t instanceof UnknownHostException) {
            onError(-1, new BaseRsps<>("网络错误，请检查网络连接或请稍后重试"));
        } else if (t instanceof JsonSyntaxException) {
            onError(-1, new BaseRsps<>("服务器返回异常数据,请联系管理员或稍后重试"));
        } else {
            onError(-2, new BaseRsps<>("网络错误，请检查网络连接或请稍后重试"));
        }
        onEnd();
    }

    @Override
    public void onComplete() {
        dispose();
    }

    /**
     * Disposing ends the subscription; an override that skips super leaves the subscriber active.
     */
    public void onEnd() {
        dispose();
    }
}
