/*
 * Data class with status defaulting to 1, and equality depends only on status.
 */
package com.miritix.skdy.android.teacher.mvp.model

data class MCSonEvent(val status: Int = 1)
