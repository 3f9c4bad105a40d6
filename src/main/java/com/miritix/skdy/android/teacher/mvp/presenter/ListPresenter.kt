/*
 * Fetches a page of list rows over the network and keeps every row received so far in listSon,
 * which is handed to the view after each successful response. refreshList builds a network task
 * for the page name, gives it a request chosen by that name, a subscriber that updates listSon and
 * notifies the view, and an afterEnd callback, and only then starts it. The subscriber's onEnd
 * reads netWork.afterEnd when it runs, so afterEnd must be assigned before start.
 */
package com.miritix.skdy.android.teacher.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.post.PostStateBean
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.contract.ListContract
import com.miritix.skdy.android.teacher.mvp.model.ListModel

class ListPresenter : BasePresenterImpl(), ListContract.Presenter {

    /**
     * Shared across calls. A refresh (isAdd false) replaces its contents and a load-more (isAdd
     * true) appends to them. For example, 10 rows plus a 5-row load-more gives 15 rows.
     */
    val listSon: MutableList<ListModel> = mutableListOf()

    override fun refreshList(view: ListContract.View, isAdd: Boolean, pageName: String, stat: PostStateBean) {
        handler.createNetWork(pageName)?.let { netWork ->
            netWork.observable = when (pageName) {
                "/app/MainActivity" -> MainApiService.demoList(stat)
                else -> null
            }
            netWork.disposable = object : BaseCallSubscriber<List<ListModel>>() {
                override fun onSuccess(rsps: BaseRsps<List<ListModel>>?) {
                    val data = rsps?.data
                    // The list is cleared before the emptiness check, so a refresh that returns no
                    // rows leaves listSon empty.
                    if (!isAdd)
                        listSon.clear()
                    // An empty or missing page tells the view to step back
                    if (data != null && data.isNotEmpty())
                        listSon.addAll(data)
                    else
                        equalToFunc(view) {
                            it.back()
                        }
                    // This runs even after back() for an empty page, so the view always receives
                    // the current list.
                    equalToFunc(view) {
                        it.refreshView(listSon)
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    equalToFunc(view) {
                        it.err()
                    }
                }

                override fun onEnd() {
                    super.onEnd()
                    netWork.afterEnd?.invoke()
                }
            }
            // It reports isAdd so the view can tell whether a refresh or a load-more finished.
            netWork.afterEnd = {
                equalToFunc(view) {
                    it.refreshOnEnd(isAdd)
                }
            }
            netWork.start()
        }
    }
}
