/*
 * The presenter loads a page of entries from MainApiService.grownTreeList and groups them into
 * DynamicDescModel buckets keyed by the value TimeUtils.parseTime61 derives from each entry's
 * crtTime. The listSon list holds these buckets across pages, while tempMap is per-response
 * scratch space holding the distinct keys of the current page. A refresh (isAdd false) rebuilds
 * listSon from scratch, and a load-more merges the page into it. Every success sends the whole of
 * listSon to refreshView, an empty page also calls back(), and a failure calls err(). After the
 * request ends, the afterEnd hook calls refreshOnEnd.
 */
package com.miritix.skdy.android.teacher.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.contract.CDynamicContract
import com.miritix.skdy.android.teacher.mvp.model.DynamicDescInfo
import com.miritix.skdy.android.teacher.mvp.model.DynamicDescModel

class CDynamicPresenter : BasePresenterImpl(), CDynamicContract.Presenter {

    /**
     * 存放最终数据
     */
    val listSon: MutableList<DynamicDescModel> = arrayListOf()

    /**
     * 中间容器
     */
    val tempMap: MutableMap<String, String> = mutableMapOf()


    /**
     * 获取成长树的列表
     */
    override fun refreshList(view: CDynamicContract.View, isAdd: Boolean, pageName: String, stat: PostPagerBean) {
        // The task key is the literal text "pageName" followed by a random number from 0 to 100
        // inclusive. The pageName parameter is not used in it.
        handler.createNetWork(
                "pageName${(0..100).random()}"
        )?.apply {
            setObservable(
                    MainApiService.grownTreeList(stat)
            )
            setDisposable(
                    object : BaseCallSubscriber<List<DynamicDescInfo>>() {
                        override fun onSuccess(rsps: BaseRsps<List<DynamicDescInfo>>?) {
                            // Only the current page's keys may drive the grouping below, so keys
                            // left from an earlier response are dropped first.
                            tempMap.clear()
                            val data = rsps?.data
                            // A load-more keeps the existing buckets so that new entries can be
                            // merged into them.
                            if (!isAdd) {
                                listSon.clear()
                            }
                            if (data.isNullOrEmpty().not()) {
                                for (dynamicInfo in data!!) {
                                    dynamicInfo.apply {
                                        // The same parsed value is stored on the entry and used as
                                        // the map key, so the later equality checks match the two.
                                        mouthTime = TimeUtils.parseTime61(crtTime ?: "")
                                        // The map serves as an ordered set of distinct keys, and
                                        // its values are never read. mutableMapOf keeps insertion
                                        // order, so new buckets follow the order in which each key
                                        // first appears in the page.
                                        tempMap[TimeUtils.parseTime61(crtTime ?: "")
                                                ?: ""] = ""
                                    }
                                }
                                // For each key, entries go into an existing bucket with that date
                                // if there is one; otherwise a new bucket is made. For example, if
                                // page 1 gave buckets Mar[A] and Feb[B] and page 2 holds C(Feb)
                                // and D(Jan), the result is Mar[A], Feb[B, C], Jan[D].
                                tempMap.forEach {
                                    var flag = false
                                    for (descModel in listSon) {
                                        if (descModel.date == it.key) {
                                            flag = true
                                            for (descInfo in data) {
                                                if (descInfo.mouthTime == it.key) {
                                                    descModel.sonList.add(descInfo)
                                                }
                                            }
                                        }
                                    }
                                    if (!flag) {
                                        val descModel = DynamicDescModel()
                                        descModel.date = it.key
                                        for (descInfo in data) {
                                            if (descInfo.mouthTime == it.key) {
                                                descModel.sonList.add(descInfo)
                                            }
                                        }
                                        // A bucket with no matching entries is not added.
                                        if (descModel.sonList.isNotEmpty()) {
                                            listSon.add(descModel)
                                        }
                                    }
                                }

                            } else {
                                // After back(), control still reaches refreshView, so a refresh
                                // that returns nothing shows an empty list.
                                equalToFunc(view) {
                                    it.back()
                                }
                            }
                            // The view always receives the whole accumulated list, not just this
                            // page.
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
                            // This reads the hook set below when the request ends, which is after
                            // setAfterEnd has run, since start is called last.
                            this@apply.afterEnd?.invoke()
                        }
                    }
            )
            setAfterEnd {
                equalToFunc(view) {
                    // isAdd tells the view whether a refresh or a load-more finished.
                    it.refreshOnEnd(isAdd)
                }
            }
        }?.start()
    }

}
