/*
 * Loads homework lists a page at a time and keeps the combined results for the view. Each
 * refreshList call builds a network task, picks its request by page name, fills or replaces
 * listSon on success, then tells the view to finish its refresh.
 */
package com.miritix.skdy.android.teacher.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.contract.HomeWorkContract
import com.miritix.skdy.android.teacher.mvp.model.HomeWorkModel

class HomeWorkPresenter : BasePresenterImpl(), HomeWorkContract.Presenter {

    /**
     * Shared across calls: a load with isAdd false clears it first, so the view always gets the
     * whole accumulated list.
     */
    val listSon: MutableList<HomeWorkModel> = ArrayList()
    override fun refreshList(
        view: HomeWorkContract.View,
        isAdd: Boolean,
        pageName: String,
        stat: PostPagerBean
    ) {
        // The random 0..100 suffix changes the task key per call; if createNetWork returns null,
        // nothing is set up or started.
        handler.createNetWork(
            pageName + (0..100).random()
        )?.apply {
            observable = when (pageName) {
                "/app/HomeWorkActivity" -> {
                    MainApiService.homeWorkList(stat)
                }
                else -> {
                    // Other page names get no request.
                    null
                }
            }
            disposable = object : BaseCallSubscriber<Any>() {
                override fun onSuccess(rsps: BaseRsps<Any>?) {
                    val list = rsps?.data as List<HomeWorkModel>?
                    if (!isAdd) {
                        listSon.clear()
                    }
                    // An empty or missing page calls back() but still redraws with the current
                    // list.
                    if (list.isNullOrEmpty()) {
                        view.equalToFunc { it.back() }
                    } else {
                        listSon.addAll(list!!)
                    }
                    view.equalToFunc { it.refreshView(isAdd, listSon) }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    view.equalToFunc { it.err() }
                }

                override fun onEnd() {
                    super.onEnd()
                    // afterEnd is assigned below, before start(), so it is already set when this
                    // runs.
                    afterEnd?.invoke()
                }
            }
            afterEnd = {
                view.equalToFunc { it.refreshOnEnd(isAdd) }
            }
        }?.start()
    }
}
