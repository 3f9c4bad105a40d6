/*
 * Router fallback service: when a route cannot be resolved, onLost sends the user to a fixed
 * empty-screen route, and init needs no setup.
 */
package com.miritix.skdy.android.base.service

import android.content.Context

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.service.DegradeService
import com.alibaba.android.arouter.launcher.ARouter

class DegradeServiceImpl :DegradeService {
    override fun onLost(context: Context, postcard: Postcard) {
        ARouter.getInstance().build("/other/EmptyActivity").navigation(context)
    }

    override fun init(context: Context) {

    }
}
