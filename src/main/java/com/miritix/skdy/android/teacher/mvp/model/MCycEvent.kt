/*
 * Wraps one MCSonInfo; since MCSonInfo lacks equals, two events compare by reference.
 */
package com.miritix.skdy.android.teacher.mvp.model

data class MCycEvent(val status: MCSonInfo)
