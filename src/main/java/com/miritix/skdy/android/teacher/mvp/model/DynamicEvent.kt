/*
 * Event payload carrying one integer status, which defaults to 1.
 */
package com.miritix.skdy.android.teacher.mvp.model

data class DynamicEvent(
    val status: Int = 1
)
