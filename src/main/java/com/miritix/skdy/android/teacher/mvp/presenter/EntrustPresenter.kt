/*
 * Loads one page of entrust records and keeps every record shown so far in listSon. refreshList
 * runs only when handler returns a request object; it selects the API by pageName, adds the
 * returned rows, and tells the view through equalToFunc to redraw, show an error, or finish its
 * refresh or load-more state when the call ends.
 */
package com.miritix.skdy.android.teacher.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.contract.EntrustContract
import com.miritix.skdy.android.teacher.mvp.model.EntrustModel

class EntrustPresenter : BasePresenterImpl(), EntrustContract.Presenter {
    /**
     * Outlives single requests so load-more pages add to earlier ones.
     */
    val listSon: MutableList<EntrustModel> = mutableListOf()

    /**
     * 把网络访问，交给Presenter
     *
     * @param isAdd true 上拉加载 false 下拉刷新
     */
    override fun refreshList(view: EntrustContract.View, isAdd: Boolean, pageName: String, stat: PostPagerBean) {
        handler.createNetWork("pageName" + (0..100).random())?.apply {
            // Only /app/EntrustActivity maps to entrustList; other names leave observable null.
            observable = when (pageName) {
                "/app/EntrustActivity" ->
                    MainApiService.entrustList(stat)
                else -> null
            }

            disposable = object : BaseCallSubscriber<Any>() {
                override fun onSuccess(rsps: BaseRsps<Any>?) {
                    val data: MutableList<EntrustModel>? = rsps?.data as MutableList<EntrustModel>?
                    if (!isAdd) {
                        // Pull-to-refresh clears first; load-more keeps earlier rows, so 20 rows
                        // plus a page of 10 gives 30.
                        listSon.clear()
                    }
                    if (!data.isNullOrEmpty()) {
                        listSon.addAll(data)
                    } else {
                        // An empty page adds nothing and calls back before the redraw.
                        view equalToFunc { back() }
                    }
                    view equalToFunc { refreshView(listSon) }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // Failure calls err after the base handling; refreshOnEnd still comes through
                    // onEnd.
                    view equalToFunc { err() }
                }

                override fun onEnd() {
                    super.onEnd()
                    afterEnd?.invoke()
                }

            }
            // Must be set before start, since onEnd invokes whatever afterEnd holds at that
            // moment.
            afterEnd = {
                view equalToFunc { refreshOnEnd(isAdd) }
            }

            start()
        }
    }

}
