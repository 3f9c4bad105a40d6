/*
 * Loads paged message lists from the server into two presenter-held lists, one for current
 * messages and one for historical ones, and marks a single message as read, reporting each outcome
 * to the view. Each call asks the handler for a network object keyed by the page name, sets its
 * observable and subscriber, then starts it. If that object is null, no request is made.
 * Successful list responses either replace or extend the matching list depending on isAdd, and the
 * whole accumulated list is handed to refreshView.
 */
package com.miritix.skdy.android.teacher.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.contract.MessageContract
import com.miritix.skdy.android.teacher.mvp.model.MsgModel

class MessagePresenter : BasePresenterImpl(), MessageContract.Presenter {
    /**
     * Holds current messages across pages and is passed as the same instance to refreshView. It is
     * cleared only when a non-append load succeeds, so a failed refresh keeps what was already
     * loaded.
     */
    val listSon = mutableListOf<MsgModel>()
    /**
     * Serves the same role for historical messages and is filled only by refreshHisList.
     */
    val listHisSon = mutableListOf<MsgModel>()

    /**
     * With isAdd false, a refresh returning 10 items after 30 were loaded leaves 10. With isAdd
     * true, the page is appended, giving 40.
     */
    override fun refreshList(view: MessageContract.View, isAdd: Boolean, pageName: String, stat: PostPagerBean) {
        handler.createNetWork(pageName)?.apply {
            observable = MainApiService.msgList(stat)
            disposable = object : BaseCallSubscriber<Any>() {
                override fun onSuccess(rsps: BaseRsps<Any>?) {
                    // The cast does not check element types. A null response or null data gives
                    // null, which takes the empty branch.
                    val data = (rsps?.data as List<MsgModel>?)
                    if (!isAdd) {
                        listSon.clear()
                    }
                    // An empty page means there is nothing more to load
                    if (data.isNullOrEmpty()) {
                        // This also runs after a cleared refresh that returns nothing, and
                        // refreshView still follows with the now empty list.
                        equalToFunc(view) { back() }
                    } else {
                        listSon.addAll(data)
                    }
                    equalToFunc(view) { refreshView(listSon) }
                }

                override fun onError(code: Int?, rsps: BaseRsps<Any>?) {
                    super.onError(code, rsps)
                    equalToFunc(view) { err() }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    equalToFunc(view) { err() }
                }

                override fun onEnd() {
                    super.onEnd()
                    // Because afterEnd is assigned below but before start(), it is already set by
                    // the time onEnd runs.
                    this@apply.afterEnd?.invoke()
                }
            }
            afterEnd = {
                equalToFunc(view) { refreshOnEnd(isAdd) }
            }
        }?.start()
    }

    /**
     * This mirrors refreshList, using msgHisList and listHisSon, so paging one list never touches
     * the other.
     */
    override fun refreshHisList(view: MessageContract.View, isAdd: Boolean, pageName: String, stat: PostPagerBean) {
        handler.createNetWork(pageName)?.apply {
            observable = MainApiService.msgHisList(stat)
            disposable = object : BaseCallSubscriber<Any>() {
                override fun onSuccess(rsps: BaseRsps<Any>?) {
                    val data = (rsps?.data as List<MsgModel>?)
                    if (!isAdd) {
                        listHisSon.clear()
                    }
                    // An empty page means there is nothing more to load
                    if (data.isNullOrEmpty()) {
                        equalToFunc(view) { back() }
                    } else {
                        listHisSon.addAll(data)
                    }
                    equalToFunc(view) { refreshView(listHisSon) }
                }

                override fun onError(code: Int?, rsps: BaseRsps<Any>?) {
                    super.onError(code, rsps)
                    equalToFunc(view) { err() }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    equalToFunc(view) { err() }
                }

                override fun onEnd() {
                    super.onEnd()
                    this@apply.afterEnd?.invoke()
                }
            }
            afterEnd = {
                equalToFunc(view) { refreshOnEnd(isAdd) }
            }
        }?.start()
    }

    /**
     * No afterEnd is set here. Success only calls the view's read(), and neither list's entries
     * are changed by this presenter.
     */
    override fun read(view: MessageContract.View, pageName: String, messageId: String) {
        handler.createNetWork(pageName)?.apply {
            observable = MainApiService.msgRead(messageId)
            disposable = object : BaseCallSubscriber<Any>() {
                override fun onSuccess(rsps: BaseRsps<Any>?) {
                    equalToFunc(view) { read() }
                }

                override fun onError(code: Int?, rsps: BaseRsps<Any>?) {
                    super.onError(code, rsps)
                    equalToFunc(view) { err() }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    equalToFunc(view) { err() }
                }
            }
        }?.start()
    }
}
