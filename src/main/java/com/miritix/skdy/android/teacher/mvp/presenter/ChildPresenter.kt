/*
 * Requests a child's details and the child's parent info, and sends a message about the child.
 * Each request goes through handler.createNetWork with an observable from MainApiService and a
 * BaseCallSubscriber, followed by start(). Both success and error results are delivered inside
 * view.equalToFunc, so every view update goes through that wrapper. All three requests report
 * failure through childError, after the base onError has run. toRefresh keys its request by
 * pageName alone; the other two append a suffix to it.
 */
package com.miritix.skdy.android.teacher.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.contract.ChildContract
import com.miritix.skdy.android.teacher.mvp.model.ChildDetailModel
import com.miritix.skdy.android.teacher.mvp.model.ParentInfo
import kotlin.random.Random

class ChildPresenter: BasePresenterImpl(), ChildContract.Presenter {

    override fun toRefresh(view: ChildContract.View, pageName: String, childId: String) {
        handler.createNetWork(pageName)?.let {
            it.setObservable(MainApiService.toChildDetail(childId))
            it.setDisposable(object : BaseCallSubscriber<ChildDetailModel>() {
                override fun onSuccess(baseRsps: BaseRsps<ChildDetailModel>?) {
                    val model = baseRsps?.data
                    // equalToFunc runs even when data is null, and the block then does nothing.
                    // childSuccess is called on the captured view rather than on the lambda
                    // argument.
                    view.equalToFunc {
                        model?.let { t ->
                            view.childSuccess(t)
                        }
                    }
                }

                override fun onError(code: Int?, baseRsps: BaseRsps<ChildDetailModel>?) {
                    super.onError(code, baseRsps)
                    view.equalToFunc {
                        // The response code and message are not passed to the view.
                        it.childError()
                    }
                }
            })
            it.start()
        }
    }

    override fun toParents(view: ChildContract.View, pageName: String, childId: String) {
        handler.createNetWork(pageName + Random(100))?.let {
            it.setObservable(MainApiService.toParent(childId))
            it.setDisposable(object : BaseCallSubscriber<ParentInfo>() {
                override fun onSuccess(baseRsps: BaseRsps<ParentInfo>?) {
                    val info = baseRsps?.data
                    // As in toRefresh, null parent info leaves the view untouched.
                    view.equalToFunc {
                        info?.let { t ->
                            view.parentSuccess(t)
                        }
                    }
                }

                override fun onError(code: Int?, baseRsps: BaseRsps<ParentInfo>?) {
                    super.onError(code, baseRsps)
                    view.equalToFunc {
                        it.childError()
                    }
                }
            })
            it.start()
        }
    }

    override fun toMsg(view: ChildContract.View, pageName: String, childId: String, desc: String) {
        handler.createNetWork(pageName + Random(100))?.let {
            // Only the child description page has a request; other pages get no observable
            it.setObservable(when(pageName) {
                "/app/ChildDescActivity" -> MainApiService.getChildMsg(desc, childId)
                else -> null
            })
            it.setDisposable(object : BaseCallSubscriber<Any>() {
                // The response body is ignored, so any successful response triggers successMsg
                // whatever its data.
                override fun onSuccess(baseRsps: BaseRsps<Any>?) {
                    view.equalToFunc {
                        view.successMsg()
                    }
                }
                override fun onError(code: Int?, baseRsps: BaseRsps<Any>?) {
                    super.onError(code, baseRsps)
                    view.equalToFunc {
                        it.childError()
                    }
                }
            })
            it.start()
        }
    }
}
