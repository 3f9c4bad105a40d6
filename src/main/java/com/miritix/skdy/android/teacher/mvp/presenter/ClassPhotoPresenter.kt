/*
 * Loads class photos through a network context created per page name and pushes the accumulated
 * list to the view. A request is built only for the class photo page; any other page name gets a
 * null observable. The subscriber either replaces or appends the results in listSon, which is kept
 * across calls, and an afterEnd hook tells the view when the request has finished.
 */
package com.miritix.skdy.android.teacher.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.contract.ClassPhotoContract
import com.miritix.skdy.android.teacher.mvp.model.ClassPhotoModel

class ClassPhotoPresenter : BasePresenterImpl(),ClassPhotoContract.Presenter {

    /**
     * Holds every loaded page; it is cleared only when isAdd is false.
     */
    val listSon = mutableListOf<ClassPhotoModel>()

    override fun refreshList(view: ClassPhotoContract.View,isAdd:Boolean, pageName: String, stat: PostPagerBean) {
        // createNetWork can return null, and then nothing is set up or started.
        val context = handler.createNetWork(pageName)
        context?.apply {
            observable = when (pageName) {
                "/app/ClassPhotoActivity" ->{
                    MainApiService.classPhotoList(stat)
                }else -> {
                    null
                }
            }
            disposable = object : BaseCallSubscriber<List<ClassPhotoModel>>() {
                override fun onSuccess(rsps: BaseRsps<List<ClassPhotoModel>>?) {
                    val data = rsps?.data
                    // A fresh load drops the earlier pages before adding the new ones.
                    if (!isAdd){
                        listSon.clear()
                    }
                    // Null or empty data calls back(), yet refreshView still runs with whatever
                    // listSon holds, for example an empty list after a fresh load.
                    if (data.isNullOrEmpty()) {
                        view.equalToFunc { it.back() }
                    } else {
                        listSon.addAll(data)
                    }
                    view.equalToFunc {
                        it.refreshView(listSon)
                    }
                }
                override fun onError(t: Throwable) {
                    super.onError(t)
                    view.equalToFunc { it.err() }
                }

                override fun onEnd() {
                    super.onEnd()
                    // afterEnd is assigned after this object is built, so it is read when the
                    // request ends.
                    this@apply.afterEnd?.invoke()
                }
            }
            // Passes isAdd to refreshOnEnd when the request finishes.
            afterEnd = {
                view.equalToFunc { it.refreshOnEnd(isAdd) }
            }
        }?.start()
    }
}
