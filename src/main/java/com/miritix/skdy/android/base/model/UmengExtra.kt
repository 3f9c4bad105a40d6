package com.miritix.skdy.android.base.model

import com.umeng.message.entity.UMessage

/** The custom extras of a push message. */
class UmengExtra(message: UMessage) {
    val type: String? = message.extra?.get("type")
}
