/*
 * Lets a presenter receive its view and handler; BasePresenterImpl stores both, then calls
 * onCreate.
 */
package com.miritix.skdy.android.base.contract

import com.evdelia.utils.base.RxHandler

interface RegisterPresenter {
    fun register(view: Any?, handler: RxHandler)
}
