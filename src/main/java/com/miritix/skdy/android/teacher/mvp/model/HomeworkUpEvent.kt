/*
 * Event value with only a status code, which defaults to 1.
 */
package com.miritix.skdy.android.teacher.mvp.model

data class HomeworkUpEvent(val status: Int = 1)
