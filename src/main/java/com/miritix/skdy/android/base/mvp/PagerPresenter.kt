package com.miritix.skdy.android.base.mvp

import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.post.PostPagerBean

class PagerPresenter: BasePresenterImpl(), PageContract.Presenter {
    private val postBean = PostPagerBean()
    private var lastTime = -1L
    override fun getList(view: PageContract.View, isAdd: Boolean) {
        val curTime = System.currentTimeMillis()
        // ignore requests arriving within one second of the previous one
        if (curTime-lastTime<=1000) {
            return
        }
        // Dropped calls leave lastTime unchanged, so the one-second window counts from the last
        // accepted call.
        lastTime = curTime
        // A refresh resets to page 1; loading more advances, e.g. page 3 becomes 4.
        if (!isAdd) {
            postBean.page = 1
        } else {
            postBean.page += 1
        }
        equalToFunc(view){
            it.refreshList(isAdd, postBean)
        }
    }

    override fun pageBack() {
        // Never steps back below page 1, e.g. 4 becomes 3 but 1 stays 1.
        if (postBean.page>1) {
            postBean.page -= 1
        }
    }
}
