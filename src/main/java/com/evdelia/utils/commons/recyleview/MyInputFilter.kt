/*
 * Input filter that keeps only characters found in the given string and drops all others from
 * entered text.
 */
package com.evdelia.utils.commons.recyleview

import android.text.LoginFilter

class MyInputFilter(private val mAllowedDigits: String) : LoginFilter.UsernameFilterGeneric() {
    override fun isAllowed(c: Char): Boolean {
        return mAllowedDigits.indexOf(c) != -1
    }
}
