/*
 * Declares an empty singleton object with no members.
 */
package com.miritix.skdy.android.base.c

object Const
