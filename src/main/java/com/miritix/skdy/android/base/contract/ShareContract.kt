/*
 * AppManager.initShare stores an implementation and calls initSdk at once; every showShare
 * argument is nullable.
 */
package com.miritix.skdy.android.base.contract

import android.content.Context

interface ShareContract {

    fun initSdk()

    fun showShare(
        context: Context?,
        url: String?,
        img: String?,
        content: String?,
        title: String?
    )
}
