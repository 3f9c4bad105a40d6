/*
 * Fetches one page of class dynamics and merges it into listSon, which holds every item shown so
 * far. refreshList builds a request from handler, picks the API call by pageName and reports to
 * the view through equalToFunc: refreshView on success, err on failure, refreshOnEnd when the call
 * ends.
 */
package com.miritix.skdy.android.teacher.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.contract.DynamicContract
import com.miritix.skdy.android.teacher.mvp.model.DynamicInfo

class DynamicPresenter : BasePresenterImpl(),
    DynamicContract.Presenter {
    /**
     * 第一层缓存
     */
    val listSon: MutableList<DynamicInfo> = mutableListOf()

    /**
     * 把网络访问，交给Presenter
     *
     * @param isAdd true 上拉加载 false 下拉刷新
     */
    override fun refreshList(
        view: DynamicContract.View,
        isAdd: Boolean,
        pageName: String,
        stat: PostPagerBean
    ) {
        handler.createNetWork("pageName" + (0..100).random())?.apply {
            // Only /app/GrowUpActivity maps to classDynamicList; any other pageName leaves
            // observable null.
            observable = when (pageName) {
                "/app/GrowUpActivity" ->
                    MainApiService.classDynamicList(stat)
                else -> null
            }
            disposable = object : BaseCallSubscriber<Any>() {
                override fun onSuccess(rsps: BaseRsps<Any>?) {
                    val data = rsps?.data as List<DynamicInfo>?
                    if (!isAdd) {
                        // A refresh replaces the list: 10 old items plus a refreshed page of 5
                        // gives 5, while a load-more of 5 gives 15.
                        listSon.clear()
                    }
                    if (!data.isNullOrEmpty()) {
                        listSon.addAll(data)
                    } else {
                        // An empty or null page keeps the current items, calls back, then still
                        // calls refreshView.
                        view equalToFunc { back() }
                    }
                    view equalToFunc { refreshView(listSon) }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    view equalToFunc { err() }
                }


                override fun onEnd() {
                    super.onEnd()
                    afterEnd?.invoke()
                }
            }
            // Assigned before start because onEnd reads afterEnd only when it runs.
            afterEnd = {
                view equalToFunc { refreshOnEnd(isAdd) }
            }
            start()
        }
    }
}
