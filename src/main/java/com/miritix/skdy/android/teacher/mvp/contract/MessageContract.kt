/*
 * Message lists. Two paged loads, refreshList and refreshHisList, both feed refreshView. read
 * takes a message id, and the view has a read callback of its own.
 */
package com.miritix.skdy.android.teacher.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.teacher.mvp.model.MsgModel

interface MessageContract {
    interface Presenter {
        fun refreshList(view: View, isAdd: Boolean, pageName: String, stat: PostPagerBean)
        fun refreshHisList(view: View, isAdd: Boolean, pageName: String, stat: PostPagerBean)
        fun read(view: View, pageName: String, messageId: String)
    }

    interface View {
        fun refreshView(list: MutableList<MsgModel>)
        fun refreshOnEnd(isAdd: Boolean)
        fun back()
        fun err()
        fun read()
    }
}
