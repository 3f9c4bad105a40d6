/*
 * Loads two paged lists of leave records and hands them to the view: one grouped into month
 * buckets, one kept flat. Each refresh creates a network task through handler, sets its observable
 * and subscriber, then starts it. On success the presenter's own lists are cleared for a first
 * page or appended to for later pages. An empty page calls back() on the view before the refresh,
 * and an error calls err(). refreshOnEnd runs when the request ends, through afterEnd.
 */
package com.miritix.skdy.android.teacher.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.contract.LeaveContract
import com.miritix.skdy.android.teacher.mvp.model.LeaveModel
import com.miritix.skdy.android.teacher.mvp.model.LeaveSonModel

class LeavePresenter: BasePresenterImpl(), LeaveContract.Presenter {

    /**
     * One LeaveModel per month key, built up across pages; this same list instance is passed to
     * refreshView.
     */
    val listSon = mutableListOf<LeaveModel>()
    val listErr = mutableListOf<LeaveSonModel>()
    /**
     * Scratch set of the month keys seen in the current page. Only the keys matter, since the map
     * removes duplicates, and it is cleared on each success.
     */
    val tempMap = mutableMapOf<String, String>()

    override fun refreshList(view: LeaveContract.View, isAdd: Boolean, pageName: String, stat: PostPagerBean) {
        // The task key is the page name plus a random number from 0 to 100.
        handler.createNetWork("${pageName}${(0..100).random()}")?.apply {
            observable = MainApiService.leaveList(stat)
            disposable = object : BaseCallSubscriber<Any>() {
                override fun onSuccess(rsps: BaseRsps<Any>?) {
                    tempMap.clear()
                    // A null data field and an empty list both take the back() branch below.
                    val list = rsps?.data as MutableList<LeaveSonModel>?
                    if (isAdd.not()){
                        listSon.clear()
                    }
                    if (list.isNullOrEmpty()){
                        equalToFunc(view){
                            it.back()
                        }
                    } else {
                        list.forEach {
                            // A null crtTime is parsed as an empty string, and a null month key
                            // becomes "" in tempMap.
                            it.mouthTime = TimeUtils.parseTime61(it.crtTime ?: "")
                            tempMap[TimeUtils.parseTime61(it.crtTime ?: "") ?: ""] = ""
                        }
                        // Group the records by month, merging into existing entries when present
                        tempMap.forEach {
                            // Stays true only when no existing group already has this month.
                            var isbool = true
                            listSon.forEach ls@{ ls ->
                                if (ls.date == it.key){
                                    isbool = false
                                    list.forEach ll@{ li ->
                                        if (li.mouthTime == it.key){
                                            // A later page that continues the last month of the
                                            // previous page appends to that group instead of
                                            // creating a second header for the same month.
                                            ls.sonList.add(li)
                                        }
                                    }
                                }
                            }
                            if (isbool) {
                                val mod = LeaveModel()
                                mod.date = it.key
                                list.forEach ll@{ li ->
                                    if (li.mouthTime == it.key){
                                        mod.sonList.add(li)
                                    }
                                }
                                // A new group is added only if at least one record matched its
                                // key.
                                if (mod.sonList.isNotEmpty()) listSon.add(mod)
                            }
                        }
                    }
                    // Runs for empty pages too, after back(), so the view always gets the current
                    // list.
                    equalToFunc(view){
                        it.refreshView(listSon)
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    equalToFunc(view){
                        it.err()
                    }
                }

                override fun onEnd() {
                    super.onEnd()
                    // afterEnd is read when the request ends, so the assignment made after the
                    // subscriber but before start() is the one that runs.
                    afterEnd?.invoke()
                }
            }
            afterEnd = {
                equalToFunc(view){
                    it.refreshOnEnd(isAdd)
                }
            }
            start()
        }
    }

    override fun refreshListErr(view: LeaveContract.View, isAdd: Boolean, pageName: String, stat: PostPagerBean) {
        handler.createNetWork("${pageName}${(0..100).random()}")?.apply {
            observable = MainApiService.leaveBackList(stat)
            disposable = object : BaseCallSubscriber<Any>() {
                override fun onSuccess(rsps: BaseRsps<Any>?) {
                    val list = rsps?.data as MutableList<LeaveSonModel>?
                    if (isAdd.not()){
                        // Same paging rule as listSon, but records are stored flat with no month
                        // grouping.
                        listErr.clear()
                    }
                    if (list.isNullOrEmpty()){
                        equalToFunc(view){
                            it.back()
                        }
                    } else {
                        // Later pages are appended in server order; duplicates are not filtered.
                        listErr.addAll(list)
                    }
                    equalToFunc(view){
                        it.refreshViewErr(listErr)
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    equalToFunc(view){
                        it.err()
                    }
                }

                override fun onEnd() {
                    super.onEnd()
                    afterEnd?.invoke()
                }
            }
            afterEnd = {
                equalToFunc(view){
                    // Gets the same isAdd flag as the request, so the view can tell a first-page
                    // refresh from a load-more.
                    it.refreshOnEnd(isAdd)
                }
            }
            start()
        }
    }
}
