/*
 * Login contract. The presenter submits a LoginModel. The view reports loginSuccess or loginError
 * and inherits progress and hint display.
 */
package com.miritix.skdy.android.teacher.mvp.contract

import com.miritix.skdy.android.teacher.mvp.model.LoginModel
import com.evdelia.utils.base.contract.HintView
import com.evdelia.utils.base.contract.ProgressView

interface LoginContract {
    interface Presenter {
        fun toLogin(view: View, pageName: String, stat: LoginModel)
    }

    interface View: ProgressView, HintView {
        fun loginSuccess()
        fun loginError()
    }
}
