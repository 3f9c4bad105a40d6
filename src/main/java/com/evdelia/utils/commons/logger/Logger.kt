/*
 * Logcat helpers under one tag; JvmName keeps the String extension from clashing with
 * Linfo(String) on the JVM.
 */
package com.evdelia.utils.commons.logger

import android.util.Log

private const val TAG = "evdelia"

fun Linfo(msg: String) {
    Log.i(TAG, msg)
}

@JvmName("linfoOf")
fun String.Linfo() = Linfo(this)

fun Lwarn(msg: String) {
    Log.w(TAG, msg)
}

object LoggerPrinter {
    fun log(priority: Int, tag: String?, msg: String) {
        Log.println(priority, tag ?: TAG, msg)
    }
}
