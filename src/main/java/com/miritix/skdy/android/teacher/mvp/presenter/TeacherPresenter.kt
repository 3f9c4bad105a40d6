/*
 * Binds the user's push token on the server and provides helpers that report errors to the view.
 * bindUmengToken creates a network context, sets the request and a subscriber that ignores
 * success, then starts it.
 */
package com.miritix.skdy.android.teacher.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.contract.TeacherContract

class TeacherPresenter : BasePresenterImpl(), TeacherContract.Presenter {

    private fun showError(view: TeacherContract.View, msg: String){
        showError(view, arrayOf(msg))
    }

    /**
     * Shows the messages and closes the progress dialog in the same block.
     */
    private fun showError(view: TeacherContract.View, msg: Array<String>){
            view equalToFunc {
                it.showErr(msg)
                view.proDialogDismiss()
            }
    }

    override fun bindUmengToken(
        view: TeacherContract.View,
        pageName: String,
        userId: String,
        umengToken: String
    ) {
        // For example, pageName main yields a tag from main0 to main100.
        val context = handler.createNetWork(pageName + (0..100).random())
        context?.observable = MainApiService.bindUmengToken(userId,umengToken)
        context?.disposable = object : BaseCallSubscriber<Any>() {
            // The response is not used
            override fun onSuccess(rsps: BaseRsps<Any>?) {
            }
        }
        context?.start()
    }
}
