/*
 * Forwards error and progress calls to the host activity when that activity implements the
 * matching interface, and clears its own handler's pending messages on destroy.
 */
package com.evdelia.utils.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdelia.utils.base.contract.HintView;
import com.evdelia.utils.base.contract.ProgressView;

/** Base of every tab: owns the tab's handler; errors and progress go to the host screen. */
public abstract class DtbBaseFragment extends Fragment implements HintView, ProgressView {
    private final RxHandler handler = new RxHandler();

    public RxHandler getHandler() {
        return handler;
    }

    @Override
    public void showErr(String msg) {
        // getActivity() returns null once the fragment is detached, which fails the instanceof
        // test, so the call is dropped without error.
        FragmentActivity host = getActivity();
        if (host instanceof HintView) ((HintView) host).showErr(msg);
    }

    @Override
    public void showErr(String[] msg) {
        FragmentActivity host = getActivity();
        if (host instanceof HintView) ((HintView) host).showErr(msg);
    }

    @Override
    public void showProgressDialog(String msg) {
        FragmentActivity host = getActivity();
        if (host instanceof ProgressView) ((ProgressView) host).showProgressDialog(msg);
    }

    @Override
    public void proDialogDismiss() {
        FragmentActivity host = getActivity();
        if (host instanceof ProgressView) ((ProgressView) host).proDialogDismiss();
    }

    @Override
    public void onDestroy() {
        // removeCallbacksAndMessages(null) drops every pending callback and message before the
        // fragment goes.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
