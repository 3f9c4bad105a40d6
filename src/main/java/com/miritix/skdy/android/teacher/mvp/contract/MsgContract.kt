/*
 * Delivers a single Int count through a callback. The view declares nothing beyond progress and
 * hint display.
 */
package com.miritix.skdy.android.teacher.mvp.contract

import com.evdelia.utils.base.contract.HintView
import com.evdelia.utils.base.contract.ProgressView

interface MsgContract {
    interface Presenter {
        fun childMsgCount(view: View, pageName: String, callback: (Int) -> Unit)
    }

    interface View: ProgressView, HintView {

    }
}
