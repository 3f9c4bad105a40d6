/*
 * Loads two paged server lists, plain strings and MCInfo records, into lists the presenter owns
 * and passes each one to the view. Each call gets a network task from handler, sets its
 * observable, a subscriber stored as disposable and an afterEnd callback, then starts the task.
 * When isAdd is false a new page replaces the held list, and when it is true the page is appended.
 */
package com.miritix.skdy.android.teacher.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.contract.MCContract
import com.miritix.skdy.android.teacher.mvp.model.MCInfo

class MCPresenter: BasePresenterImpl(),MCContract.Presenter{
    /**
     * Keeps every page loaded across calls, so the view always gets the whole accumulated list.
     */
    val listSon:MutableList<String> = mutableListOf()
    val listSonErr:MutableList<MCInfo> = mutableListOf()
    override fun refreshList(
        view: MCContract.View,
        isAdd:Boolean,
        pageName: String, stat:PostPagerBean
    ) {
        // The task name is pageName plus a random number from 0 to 100, so "mc" can become "mc42".
        // If the task is null, the request is skipped.
        val rx = handler.createNetWork(pageName + (0..100).random())
        rx?.run {
            observable = MainApiService.mcDataList(stat)
             object : BaseCallSubscriber<Any>() {
                override fun onSuccess(rsps: BaseRsps<Any>?) {
                    // A null response or null data gives a null list, which is handled like an
                    // empty page.
                    val list = rsps?.data as List<String>?
                    if (!isAdd) listSon.clear()
                    // An empty page calls back(), but the view still refreshes, with an empty list
                    // when isAdd is false.
                    if (list.isNullOrEmpty()){
                        view.equalToFunc {
                            it.back()
                        }
                    }else{
                        // For example, 10 new rows added to 20 held rows passes 30 to refreshView.
                        listSon.addAll(list)
                    }
                    //刷新
                    view.equalToFunc { it.refreshView(listSon) }
                }
                 override fun onError(t: Throwable) {
                     super.onError(t)
                     view.equalToFunc { it.err() }
                 }
                override fun onEnd() {
                    super.onEnd()
                    // afterEnd is read only when the request ends, so the lambda assigned below is
                    // already set by then.
                    afterEnd?.run { invoke() }
                }
             }.also {
                 disposable = it
             }
            // This is assigned before start(), so onEnd can find it. It passes isAdd so the view
            // knows which kind of load ended.
            afterEnd = {
                view.equalToFunc {  it.refreshOnEnd(isAdd) }
            }
        }
         rx?.start()
    }
    /**
     * Follows the same flow as refreshList, using mcBackList and listSonErr.
     */
    override fun refreshListErr(view: MCContract.View, isAdd:Boolean, pageName: String,stat:PostPagerBean) {
        val rx = handler.createNetWork(pageName + (0..100).random())
        rx?.run {
            observable = MainApiService.mcBackList(stat)
             object : BaseCallSubscriber<Any>() {
                override fun onSuccess(rsps: BaseRsps<Any>?) {
                    val list = rsps?.data as List<MCInfo>?
                    if (!isAdd) listSonErr.clear()
                    if (list.isNullOrEmpty()){
                        view.equalToFunc {
                            it.back()
                        }
                    }else{
                        listSonErr.addAll(list)
                    }
                    //刷新
                    view.equalToFunc { it.refreshViewErr(listSonErr) }
                }

                 override fun onError(t: Throwable) {
                     super.onError(t)
                     view.equalToFunc { it.err() }
                 }

                 override fun onEnd() {
                     super.onEnd()
                     afterEnd?.run { invoke() }
                 }
             }.also {
                 disposable = it
             }
            afterEnd = {
                view.equalToFunc {  it.refreshOnEnd(isAdd) }
            }
        }
        rx?.start()
    }
}
