/*
 * Paging contract: the presenter loads a first or next page and can step back, and the view gets
 * the pager along with a flag saying whether to append.
 */
package com.miritix.skdy.android.base.mvp

import com.miritix.skdy.android.base.contract.RegisterPresenter
import com.miritix.skdy.android.base.model.post.PostPagerBean

interface PageContract {
    interface View{
        fun refreshList(isAdd:Boolean, pager: PostPagerBean)
    }
    interface Presenter : RegisterPresenter {
        fun getList(view: View, isAdd: Boolean)
        fun pageBack()
    }
}
