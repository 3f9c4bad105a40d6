/*
 * Fetches the temporary transfer records for one page and groups them by the month key that
 * TimeUtils.parseTime62 derives from each record's date, keeping the groups in listSon across
 * paged calls. The request runs on a network context from handler, with a subscriber whose
 * success, error and end callbacks report back to the view. On success, tempMap gathers the
 * distinct month keys of the new batch. Each key then either extends an existing group in listSon
 * or becomes a new group. The view always receives the whole accumulated list, not just the new
 * batch.
 */
package com.miritix.skdy.android.teacher.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.contract.TemporaryTransferContract
import com.miritix.skdy.android.teacher.mvp.model.TempTransferModel

class TemporaryTransferPresenter :
    BasePresenterImpl(),
    TemporaryTransferContract.Presenter {

    /**
     * Holds month groups whose sonList holds the records; it is cleared only on a non-append load,
     * so pages accumulate here.
     */
    val listSon: MutableList<TempTransferModel> = mutableListOf()

    override fun refreshList(view: TemporaryTransferContract.View, isAdd: Boolean, pageName: String, stat: PostPagerBean) {
        // When no context is returned, the method exits and none of the view callbacks run.
        val mNetWorkContext = handler.createNetWork(pageName + (0..100).random()) ?: return
        mNetWorkContext.apply {
            // Only this page path gets a request; any other pageName leaves observable null.
            observable = when (pageName) {
                "/app/TemporaryTransferActivity" -> {
                    MainApiService.temporaryTransferList(stat)
                }
                else -> null
            }

            disposable = object : BaseCallSubscriber<Any>() {
                override fun onSuccess(rsps: BaseRsps<Any>?) {
                    // Cleared so that only this response's month keys drive the grouping below.
                    tempMap.clear()
                    val result = rsps?.data as List<TempTransferModel>?
                    if (isAdd.not()) listSon.clear()
                    if (result.isNullOrEmpty().not()) {
                        result?.forEach {
                            it.mouthTime = TimeUtils.parseTime62(it.date ?: "")
                            // mutableMapOf keeps insertion order, so repeated keys collapse and
                            // new groups follow the order in which keys first appear.
                            tempMap[TimeUtils.parseTime62(it.date ?: "") ?: ""] = ""
                        }
                         //刷新List
                        tempMap.forEach {
                            // Example: page one gives keys A, A, B, so listSon becomes [A(2),
                            // B(1)]; an append with keys B, C adds to B and then appends C(1).
                            var isNew = true
                            for (item in listSon) {
                                if (item.date == it.key) {
                                    result?.forEach { model ->
                                        if (model.mouthTime == it.key) {
                                            item.sonList.add(model)
                                        }
                                    }
                                    isNew = false
                                }
                            }
                            if (isNew) {
                                val tempModel = TempTransferModel()
                                tempModel.date = it.key
                                result?.forEach { model ->
                                    if (model.mouthTime == it.key) {
                                        tempModel.sonList.add(model)
                                    }
                                }
                                // A group is added only if it collected at least one record.
                                if(tempModel.sonList.isNotEmpty()){
                                    listSon.add(tempModel)
                                }
                               
                            }
                        }
                    } else {
                        // On an empty or null batch, back() runs first and refreshView still
                        // follows with the current list.
                        view.equalToFunc { back() }
                    }
                    view.equalToFunc { refreshView(listSon) }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    view.equalToFunc {
                        err()
                    }
                }

                override fun onEnd() {
                    super.onEnd()
                    afterEnd?.invoke()
                }
            }
            // onEnd reads afterEnd only when it fires, so it must be assigned before start()
            // below.
            afterEnd = {
                view.equalToFunc {
                    refreshOnEnd(isAdd)
                }
            }

            start()
        }
    }

    /**
     * Used only for its keys, the month keys of the latest response; the values are always empty
     * strings.
     */
    val tempMap: MutableMap<String, String> = mutableMapOf()
}
