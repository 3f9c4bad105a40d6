/*
 * Shows a paged list load that passes through two presenters. onCreate asks the page presenter for
 * a list. The page presenter answers through refreshList with a pager, which is wrapped in a
 * PostStateBean and passed to the list presenter together with this page's route name.
 * refreshView, refreshOnEnd and err are empty, so results are not shown here. back shows a "no
 * more content" toast and asks the page presenter to step back a page.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act

import android.os.Bundle
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.model.post.PostStateBean
import com.miritix.skdy.android.base.mvp.PageContract
import com.miritix.skdy.android.base.mvp.PagerPresenter
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.contract.ListContract
import com.miritix.skdy.android.teacher.mvp.model.ListModel
import com.miritix.skdy.android.teacher.mvp.presenter.ListPresenter
import com.evdelia.utils.commons.toast.Terror

class ListDemoActivity : BaseActivity(), PageContract.View, ListContract.View {
    var pageName: String = "/app/MainActivity"
    /**
     * Both presenters are created lazily on first use and registered with this view and the base
     * class handler, so the handler must already exist by then.
     */
    private val pagePresenter: PageContract.Presenter by lazy {
        PagerPresenter().also { it.register(this, handler) }
    }
    private val listPresenter: ListContract.Presenter by lazy {
        ListPresenter().also { it.register(this, handler) }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseActivity>.onCreate(savedInstanceState)
        pagePresenter.getList(this, false)
    }

    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        val list = PostStateBean(pager)
        // The pageName route string goes with each request; isAdd is passed through unchanged from
        // the page presenter.
        listPresenter.refreshList(this, isAdd, pageName, list)
    }

    override fun refreshView(list: MutableList<ListModel>) {
    }

    override fun refreshOnEnd(isAdd: Boolean) {
    }

    override fun back() {
        Terror("没有更多的内容了")
        // Steps the pager back after an empty further page.
        pagePresenter.pageBack()
    }

    override fun err() {
    }


}
