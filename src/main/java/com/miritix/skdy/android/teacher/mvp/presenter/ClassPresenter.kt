/*
 * Runs the class screen's three network calls (children for a date and week, the teacher list, and
 * a class message) through the shared handler, each built as an observable plus a
 * BaseCallSubscriber and then started. Successful replies are cast to the expected list and passed
 * to the view. Failures go through showError, which shows the message and dismisses the progress
 * dialog, and then the view's error callback runs.
 */
package com.miritix.skdy.android.teacher.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.contract.ClassContract
import com.miritix.skdy.android.teacher.mvp.model.ChildModel
import com.miritix.skdy.android.teacher.mvp.model.DateModel
import kotlin.random.Random

class ClassPresenter : BasePresenterImpl(), ClassContract.Presenter {

    private fun showError(view: ClassContract.View, msg: String) {
        // Wraps the single message in a one-element array so both overloads share one display
        // path.
        showError(view, arrayOf(msg))
    }

    /**
     * msg may be null, since the error handlers pass baseRsps?.msg straight through.
     */
    private fun showError(view: ClassContract.View, msg: Array<String>?) {
        equalToFunc(view, {
            it.showErr(msg)
            view.proDialogDismiss()
        })
    }

    override fun toRefresh(view: ClassContract.View, pageName: String, stat: DateModel) {
        // If createNetWork returns null, the safe calls skip both setup and start, so no request
        // is sent.
        handler.createNetWork(pageName)?.apply {
            // A missing date or week is sent as an empty string rather than null.
            observable = MainApiService.toRefreshChildren(stat.date?:"", stat.week?:"")
            disposable = object : BaseCallSubscriber<Any>() {
                override fun onSuccess(baseRsps: BaseRsps<Any>?) {

                    // Unchecked cast: a null response or null data gives a null list, and then the
                    // view is not called at all.
                    val list = baseRsps?.data as List<ChildModel>?
                    equalToFunc(view, {
                        list?.apply {
                            view.success(list)
                        }
                    })
                }

                override fun onError(code: Int?, baseRsps: BaseRsps<Any>?) {
                    // The base handler runs first, then the message is shown and the view's error
                    // callback is called.
                    super.onError(code, baseRsps)
                    equalToFunc(view, {
                        showError(view, baseRsps?.msg)
                        it.error()
                    })
                }
            }
        }?.start()
    }

    override fun toTeachers(view: ClassContract.View, pageName: String) {
        // A seeded Random is appended so that each request gets its own page key
        handler.createNetWork(pageName + Random(100))?.apply {
            observable = MainApiService.getTeachers()
            disposable = object : BaseCallSubscriber<Any>() {
                override fun onSuccess(baseRsps: BaseRsps<Any>?) {

                    // Same rule as the children list: null data means successTeacher is never
                    // called.
                    val list = baseRsps?.data as List<UserInfo>?
                    equalToFunc(view, {
                        list?.apply {
                            view.successTeacher(list)
                        }
                    })
                }

                override fun onError(code: Int?, baseRsps: BaseRsps<Any>?) {
                    super.onError(code, baseRsps)
                    equalToFunc(view, {
                        showError(view, baseRsps?.msg)
                        it.error()
                    })
                }
            }
        }?.start()
    }

    override fun toMsg(view: ClassContract.View, pageName: String, desc: String) {
        handler.createNetWork(pageName + Random(100))?.apply {
            // desc is sent as the message content, and the reply carries nothing the view reads.
            observable = MainApiService.getClassMsg(desc)
            disposable = object : BaseCallSubscriber<Any>() {
                override fun onSuccess(baseRsps: BaseRsps<Any>?) {

                    equalToFunc(view, {
                            // Unlike the list calls, success here does not depend on the response
                            // body.
                            view.successMsg()
                    })
                }

                override fun onError(code: Int?, baseRsps: BaseRsps<Any>?) {
                    super.onError(code, baseRsps)
                    equalToFunc(view, {
                        showError(view, baseRsps?.msg)
                        it.error()
                    })
                }
            }
        }?.start()
    }
}
