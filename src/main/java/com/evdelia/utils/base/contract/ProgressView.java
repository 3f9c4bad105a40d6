package com.evdelia.utils.base.contract;

/** A screen that can show one modal progress dialog. */
public interface ProgressView {
    void showProgressDialog(String msg);

    void proDialogDismiss();
}
