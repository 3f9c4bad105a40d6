/*
 * Requests the family day activity list for a view and keeps the applied entries in listSon. The
 * list is replaced on a refresh or appended to when isAdd is set. refreshList sets up a handler
 * network call, gives it an observable only for the family day page path, attaches a subscriber
 * and starts it. On success the view gets refreshView, plus back() when no applied entries came
 * back. On error the view gets err(), and at the end the subscriber runs afterEnd, which calls
 * refreshOnEnd.
 */
package com.miritix.skdy.android.teacher.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.contract.FamilyDayContract
import com.miritix.skdy.android.teacher.mvp.model.FamilyDayInfo
import com.miritix.skdy.android.teacher.mvp.model.FamilyDayModel

class FamilyDayPresenter : BasePresenterImpl(),
        FamilyDayContract.Presenter {

    /**
     * Holds applied entries across pages, so refreshView always receives the whole accumulated
     * list rather than only the latest page.
     */
    val listSon: MutableList<FamilyDayModel> = mutableListOf()

    override fun refreshList(view: FamilyDayContract.View, isAdd: Boolean, pageName: String, stat: PostPagerBean) {

        handler.createNetWork("pageName${(0..100).random()}")
                ?.apply {
                    // Only the family day page has a request to run
                    observable = if (pageName == "/app/FamilyDayActivity") {
                        MainApiService.activityList(stat)
                    } else {
                        null
                    }
                    disposable = object : BaseCallSubscriber<FamilyDayInfo>() {
                        override fun onSuccess(rsps: BaseRsps<FamilyDayInfo>?) {

                            val data = rsps?.data

                            if (!isAdd) {
                                listSon.clear()
                            }

                            // A missing or empty applied list only triggers back() here and still
                            // falls through to refreshView below.
                            if (data?.applyed.isNullOrEmpty()) {
                                view.equalToFunc {
                                    back()
                                }
                            } else {
                                listSon.addAll(data?.applyed!!)
                            }

                            view.equalToFunc {
                                // Applying entries come only from this response and default to an
                                // empty list when the data is missing.
                                refreshView(isAdd, data?.applying ?: mutableListOf(), listSon)
                            }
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
                    afterEnd = {
                        view.equalToFunc {
                            refreshOnEnd(isAdd)
                        }
                    }
                    start()
                }
    }

}
