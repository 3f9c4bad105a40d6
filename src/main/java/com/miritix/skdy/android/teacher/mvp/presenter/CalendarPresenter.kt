/*
 * Fetches calendar data from MainApiService (active exercises, a date's attendance history, a
 * date's list, and a date's recipe and allergy list) and hands each result to the caller's
 * callback. Every method follows the same order: it asks handler.createNetWork for a request keyed
 * by a name, sets its observable, attaches a BaseCallSubscriber and then calls start(). If
 * createNetWork returns null, no request is made. Null response data never reaches a callback.
 * Errors call view.onError(); except in attendGHistory, they also show the response message and
 * dismiss the progress dialog through showError.
 */
package com.miritix.skdy.android.teacher.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.contract.CalendarContract
import com.miritix.skdy.android.teacher.mvp.model.AttendanceModel
import com.miritix.skdy.android.teacher.mvp.model.DayExModel
import com.miritix.skdy.android.teacher.mvp.model.DayRIModel
import com.miritix.skdy.android.teacher.mvp.model.ExercistModel

class CalendarPresenter: BasePresenterImpl(), CalendarContract.Presenter {

    /**
     * A single message (null as empty) is wrapped as a one-element array.
     */
    private fun showError(view: CalendarContract.View, msg: String?) {
        showError(view, arrayOf(msg ?: ""))
    }

    /**
     * The message display and the progress-dialog dismissal both run inside view.equalToFunc, with
     * showErr called on the lambda's argument. The error is shown before the dialog goes away. A
     * null array is passed to showErr unchanged.
     */
    private fun showError(view: CalendarContract.View, msg: Array<String>?) {
        view.equalToFunc {
            it.showErr(msg)
            view.proDialogDismiss()
        }
    }

    override fun active(
        view: CalendarContract.View,
        pageName: String,
        bean: PostPagerBean,
        callback: (List<ExercistModel>) -> Unit
    ) {
        // Here the request key is pageName unchanged, unlike the other three methods, which add a
        // random numeric suffix.
        handler.createNetWork(pageName)?.let {
            it.setObservable(MainApiService.calendarActive(bean))
            it.setDisposable(object : BaseCallSubscriber<Any>() {

                override fun onSuccess(baseRsps: BaseRsps<Any>?) {
                    // The response is typed Any, so at runtime the cast only checks that data is a
                    // List. Element types are erased and are not checked at this point. A null
                    // list skips the callback.
                    val data = ((baseRsps?.data) as List<ExercistModel>?)

                    data?.let { list ->
                        callback(list)
                    }
                }

                override fun onError(code: Int?, baseRsps: BaseRsps<Any>?) {
                    // The base handling runs first, then the view is notified, then the server
                    // message is shown.
                    super.onError(code, baseRsps)
                    view.onError()
                    showError(view, baseRsps?.msg)
                }
            })
            it.start()
        }
    }

    override fun attendGHistory(
        view: CalendarContract.View,
        pageName: String,
        date: String,
        callback: (AttendanceModel) -> Unit
    ) {
        // (0..100).random() picks an integer from 0 to 100 inclusive, so a pageName of "Calendar"
        // may yield the key "Calendar57".
        handler.createNetWork(pageName + (0..100).random())?.let {
            it.setObservable(MainApiService.attendGHistory(date))
            it.setDisposable(object : BaseCallSubscriber<AttendanceModel>() {

                override fun onSuccess(baseRsps: BaseRsps<AttendanceModel>?) {
                    val data = baseRsps?.data

                    data?.let { model ->
                        callback(model)
                    }
                }

                override fun onError(code: Int?, baseRsps: BaseRsps<AttendanceModel>?) {
                    super.onError(code, baseRsps)
                    // Only view.onError() is called here: no message is shown, and
                    // proDialogDismiss is not called from this handler.
                    view.onError()
                }
            })
            it.start()
        }
    }

    override fun todayList(
        view: CalendarContract.View,
        pageName: String,
        date: String,
        callback: (DayExModel) -> Unit
    ) {
        handler.createNetWork(pageName + (0..100).random())?.let {
            it.setObservable(MainApiService.todayList(date))
            it.setDisposable(object : BaseCallSubscriber<DayExModel>() {

                override fun onSuccess(baseRsps: BaseRsps<DayExModel>?) {
                    val data = baseRsps?.data

                    data?.let { model ->
                        callback(model)
                    }
                }

                override fun onError(code: Int?, baseRsps: BaseRsps<DayExModel>?) {
                    super.onError(code, baseRsps)
                    view.onError()
                    showError(view, baseRsps?.msg)
                }
            })
            it.start()
        }
    }

    override fun recipesAllergy(
        view: CalendarContract.View,
        pageName: String,
        date: String,
        callback: (List<DayRIModel>) -> Unit
    ) {
        handler.createNetWork(pageName + (0..100).random())?.let {
            it.setObservable(MainApiService.recipesAllergy(date))
            it.setDisposable(object : BaseCallSubscriber<Any>() {

                override fun onSuccess(result: BaseRsps<Any>?) {
                    // This uses the same List cast as in active, here for DayRIModel elements.
                    val data = ((result?.data) as List<DayRIModel>?)

                    data?.let { list ->
                        callback(list)
                    }
                }

                override fun onError(code: Int?, result: BaseRsps<Any>?) {
                    super.onError(code, result)
                    view.onError()
                    showError(view, result?.msg)
                }
            })
            it.start()
        }
    }
}
