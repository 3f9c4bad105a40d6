/*
 * Immutable event value that carries only a status code, which defaults to 1.
 */
package com.miritix.skdy.android.teacher.mvp.model

data class EntrustREvent(val status: Int = 1)
