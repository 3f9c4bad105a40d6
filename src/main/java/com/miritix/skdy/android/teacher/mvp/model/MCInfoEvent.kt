/*
 * Both date and status are required, because neither has a default, unlike the sibling events.
 */
package com.miritix.skdy.android.teacher.mvp.model

data class MCInfoEvent(val date: String, val status: Int)
