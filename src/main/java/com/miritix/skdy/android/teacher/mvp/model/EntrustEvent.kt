/*
 * Event payload wrapping one EntrustModel, which is required and non-null.
 */
package com.miritix.skdy.android.teacher.mvp.model

data class EntrustEvent(
    val model: EntrustModel
)
