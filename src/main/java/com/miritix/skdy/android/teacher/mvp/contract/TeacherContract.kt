/*
 * Binds a Umeng token to a user id. The view adds nothing beyond progress and hint display.
 */
package com.miritix.skdy.android.teacher.mvp.contract

import com.evdelia.utils.base.contract.HintView
import com.evdelia.utils.base.contract.ProgressView

interface TeacherContract {
    interface Presenter {
        fun bindUmengToken(view: View, pageName: String, userId: String, umengToken: String)
    }

    interface View: ProgressView, HintView {

    }
}
