/*
 * Thin wrappers that forward posting, sticky posting, sticky removal and registration to the
 * default EventBus, so every caller shares one bus.
 */
package com.miritix.skdy.android.base.utils

import org.greenrobot.eventbus.EventBus

object BusUtils {
    fun post(obj: Any?) {
        EventBus.getDefault().post(obj)
    }

    fun removeStick(obj: Any?) {
        EventBus.getDefault().removeStickyEvent(obj)
    }

    fun postSticky(obj: Any?) {
        EventBus.getDefault().postSticky(obj)
    }

    fun register(obj: Any) {
        EventBus.getDefault().register(obj)
    }

    fun unregister(obj: Any) {
        EventBus.getDefault().unregister(obj)
    }


}
