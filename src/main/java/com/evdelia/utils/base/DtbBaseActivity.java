/*
 * Sets the content view from getLayoutResource, runs the onTintStatusBar hook, and publishes each
 * lifecycle step to a subject that bindUntilEvent uses to end streams. One non-cancelable progress
 * dialog is created on first use and reused after that. On destroy the dialog is dismissed and
 * every pending message of the handler is removed.
 */
package com.evdelia.utils.base;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evdelia.utils.base.contract.HintView;
import com.evdelia.utils.base.contract.ProgressView;
import com.evdelia.utils.commons.toast.ToastUtilsKt;
import com.evdelia.utils.rx.lifecycle.ActivityEvent;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/** Base of every screen: sets the layout, owns the screen's handler, errors and progress dialog. */
public abstract class DtbBaseActivity extends AppCompatActivity implements HintView, ProgressView {
    private final RxHandler handler = new RxHandler();
    /**
     * A PublishSubject replays nothing, so a stream bound after an event has passed waits for that
     * event's next occurrence.
     */
    private final PublishSubject<ActivityEvent> lifecycle = PublishSubject.create();
    private ProgressDialog progressDialog;

    public abstract int getLayoutResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        onTintStatusBar();
        lifecycle.onNext(ActivityEvent.CREATE);
    }

    public void onTintStatusBar() {
    }

    public RxHandler getHandler() {
        return handler;
    }

    public <T> ObservableTransformer<T, T> bindUntilEvent(ActivityEvent event) {
        // Example: bindUntilEvent(PAUSE) completes the stream at the next onPause.
        return upstream -> upstream.takeUntil(lifecycle.filter(e -> e == event));
    }

    @Override
    public void showErr(String msg) {
        ToastUtilsKt.Terror(this, msg);
    }

    @Override
    public void showErr(String[] msg) {
        if (msg == null) return;
        // Joins the non-null messages with newlines, so {"a", null, "b"} shows a and b on two
        // lines; an array holding only nulls passes an empty string on.
        StringBuilder text = new StringBuilder();
        for (String m : msg) {
            if (m == null) continue;
            if (text.length() > 0) text.append('\n');
            text.append(m);
        }
        showErr(text.toString());
    }

    @Override
    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        // A reused dialog only gets a new message; show() runs only when it is hidden.
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    @Override
    public void proDialogDismiss() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.onNext(ActivityEvent.RESUME);
    }

    /**
     * Pause, stop and destroy are published before super, and start and resume after it, so bound
     * streams end before the framework tears the screen down and begin after it is up.
     */
    @Override
    protected void onPause() {
        lifecycle.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.onNext(ActivityEvent.DESTROY);
        proDialogDismiss();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
