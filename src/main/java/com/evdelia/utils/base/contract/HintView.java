package com.evdelia.utils.base.contract;

/** A screen that can show error messages. */
public interface HintView {
    void showErr(String msg);

    void showErr(String[] msg);
}
