package com.miritix.skdy.android.teacher.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.contract.MedicationContract
import com.miritix.skdy.android.teacher.mvp.model.MedicationInfo

class MedicationPresenter : BasePresenterImpl(), MedicationContract.Presenter {
    /**
     * Holds every page loaded so far; a refresh clears it and a load-more appends to it.
     */
    val listSon: MutableList<MedicationInfo> = arrayListOf()
    override fun refreshList(
        view: MedicationContract.View,
        isAdd: Boolean,
        pageName: String,
        stat: PostPagerBean
    ) {
        handler.createNetWork("pageName" + (0..100).random())?.apply {
            // Any page name other than the medication activity leaves the observable null.
            observable = when (pageName) {
                "/app/MedicationActivity" -> MainApiService.medcinetList(stat)
                else -> null
            }

            disposable = object : BaseCallSubscriber<Any?>() {
                override fun onSuccess(rsps: BaseRsps<Any?>?) {
                    val data = rsps?.data as List<MedicationInfo>?
                    if (!isAdd) {
                        listSon.clear()
                    }
                    // An empty or null page still triggers refreshView below, with the list
                    // unchanged by this page.
                    if (data.isNullOrEmpty()) {
                        view.equalToFunc { it.back() }
                    } else {
                        listSon.addAll(data)
                    }
                    view.equalToFunc { it.refreshView(listSon) }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    view.equalToFunc { it.err() }
                }

                // afterEnd is read only when the call ends, so assigning it after the subscriber
                // still takes effect.
                override fun onEnd() {
                    super.onEnd()
                    afterEnd?.invoke()
                }
            }
            afterEnd = {
                view.equalToFunc { it.refreshOnEnd(isAdd) }
            }
            start()
        }
    }
}
