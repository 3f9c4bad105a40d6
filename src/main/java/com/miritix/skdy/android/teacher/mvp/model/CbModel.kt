/*
 * Pairs a checked flag with an optional name. @JvmOverloads lets Java callers leave out either
 * argument.
 */
package com.miritix.skdy.android.teacher.mvp.model

class CbModel @JvmOverloads constructor(
        var isCheck: Boolean = false,
        var name: String? = null
)
