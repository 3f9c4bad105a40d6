package com.evdelia.utils.base;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Main-thread handler of a screen; it also starts the screen's network requests. */
public class RxHandler extends Handler {

    public RxHandler() {
        super(Looper.getMainLooper());
    }

    public NetWorkContext createNetWork(String name) {
        return new NetWorkContext();
    }

    /** One request: the call, its subscriber, and what the caller runs after it ends. */
    public static class NetWorkContext {
        private Observable<?> observable;
        private DisposableObserver<?> disposable;
        private Function0<Unit> afterEnd;

        public Observable<?> getObservable() {
            return observable;
        }

        public void setObservable(Observable<?> observable) {
            this.observable = observable;
        }

        public DisposableObserver<?> getDisposable() {
            return disposable;
        }

        public void setDisposable(DisposableObserver<?> disposable) {
            this.disposable = disposable;
        }

        public Function0<Unit> getAfterEnd() {
            return afterEnd;
        }

        public void setAfterEnd(Function0<Unit> afterEnd) {
            this.afterEnd = afterEnd;
        }

        /** Runs the call on an IO thread and delivers its result on the main looper. */
        @SuppressWarnings("unchecked")
        public void start() {
            if (observable == null || disposable == null) return;
            ((Observable<Object>) observable).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((DisposableObserver<Object>) disposable);
        }
    }
}
