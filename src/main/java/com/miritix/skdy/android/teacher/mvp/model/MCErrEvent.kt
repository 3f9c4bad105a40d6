/*
 * Data class with status defaulting to 1, so equality depends only on that value.
 */
package com.miritix.skdy.android.teacher.mvp.model

data class MCErrEvent(val status: Int = 1)
