/*
 * Checks the login input locally, then sends it to the login request and reports the result to the
 * view. toLogin returns early when UserInfoParity rejects the input, showing its messages and
 * dismissing the progress dialog without starting any request. Local and server error messages
 * both go through the showError overloads to the view's showErr. A login counts as successful only
 * when AppManager's userContract accepts the returned user info.
 */
package com.miritix.skdy.android.teacher.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.BackUserInfo
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.contract.LoginContract
import com.miritix.skdy.android.teacher.mvp.model.LoginModel

class LoginPresenter : BasePresenterImpl(), LoginContract.Presenter {
    /**
     * Wraps one message in a one-element array so both overloads end in the same showErr call.
     */
    private fun showError(view: LoginContract.View, msg: String) {
        showError(view, arrayOf(msg))
    }

    private fun showError(view: LoginContract.View, msg: Array<String>?) {
        equalToFunc(view) { it.showErr(msg) }
    }

    /**
     * 登录提交
     */
    override fun toLogin(view: LoginContract.View, pageName: String, info: LoginModel) {
        if (!UserInfoParity.parityUserInfo(info) {
                showError(view, it)
            }) {
            // No request is sent on this path, so the progress dialog is closed here.
            equalToFunc(view) { view.proDialogDismiss() }
            return
        }
        handler.createNetWork(pageName)?.let { netWork ->
            netWork.observable = when (pageName) {
                "/app/LoginActivity" -> MainApiService.toLogin(info)
                else -> null
            }
            netWork.disposable = object : BaseCallSubscriber<BackUserInfo>() {
                override fun onSuccess(baseRsps: BaseRsps<BackUserInfo>?) {
                    // This shadows the info parameter and holds the returned data, which may be
                    // null.
                    val info = baseRsps?.data
                    equalToFunc(view) {
                        // A missing userContract, or a null or false result from it, leads to
                        // loginError.
                        if (AppManager.instance.userContract?.loginSuccess(info) != true) {
                            it.loginError()
                        } else {
                            view.loginSuccess()
                        }
                    }
                }

                override fun onError(code: Int?, baseRsps: BaseRsps<BackUserInfo>?) {
                    super.onError(code, baseRsps)
                    // The server's message is passed on as is, even when the response or its
                    // message is null.
                    showError(view, baseRsps?.msg)
                }
            }
            netWork.start()
        }
    }
}
