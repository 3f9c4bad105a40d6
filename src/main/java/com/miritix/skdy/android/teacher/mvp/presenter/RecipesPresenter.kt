/*
 * Fetches recipe pages and keeps every loaded item in listSon, handing that whole list to the view
 * after each response. refreshList takes a network context from handler, chooses the request by
 * pageName, attaches a subscriber, sets afterEnd and only then starts the request, so afterEnd is
 * already set when onEnd reads it.
 */
package com.miritix.skdy.android.teacher.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseRsps
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.teacher.api.MainApiService
import com.miritix.skdy.android.teacher.mvp.contract.RecipesContract
import com.miritix.skdy.android.teacher.mvp.model.RecipesInfo

class RecipesPresenter : BasePresenterImpl(), RecipesContract.Presenter {

    val listSon = mutableListOf<RecipesInfo>()

    override fun refreshList(
            view: RecipesContract.View, isAdd: Boolean, pageName: String, stat: PostPagerBean
    ) {
        // The tag is the literal text pageName plus a number from 0 to 100, for example
        // pageName42, not the value of the parameter.
        val context = handler.createNetWork("pageName" + (0..100).random())
        context?.observable = when (pageName) {
            "/app/RecipesActivity" -> MainApiService.recipesList(stat)
            else -> null
        }

        context?.disposable = object : BaseCallSubscriber<Any>() {
            override fun onSuccess(rsps: BaseRsps<Any>?) {
                // A null response gives null data, which is handled the same as an empty page.
                val data = rsps?.data as MutableList<RecipesInfo>?

                if (!isAdd) listSon.clear()

                // An empty page sends the view back
                if (data.isNullOrEmpty())
                    view equalToFunc { it.back() }
                else
                    listSon.addAll(data)

                view equalToFunc { it.refreshView(listSon) }
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                view equalToFunc { it.err() }
            }

            override fun onEnd() {
                super.onEnd()
                context?.afterEnd?.let { it() }
            }
        }

        context?.afterEnd = {
            view equalToFunc { it.refreshOnEnd(isAdd) }
        }

        context?.start()
    }
}
