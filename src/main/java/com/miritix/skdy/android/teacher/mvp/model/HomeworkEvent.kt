/*
 * Event value that wraps a HomeWorkModel with a status that defaults to 1.
 */
package com.miritix.skdy.android.teacher.mvp.model

data class HomeworkEvent(val data: HomeWorkModel, val status: Int = 1)
