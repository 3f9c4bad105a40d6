/*
 * Restricts what an EditText accepts to characters from a given string, optionally with a maximum
 * length.
 */
package com.evdelia.utils.commons.recyleview

import android.text.InputFilter
import android.widget.EditText

/**
 * 限制 输入内容
 */
fun EditText?.Filter(filterStr: String?) {
    // A null filterStr produces an empty array, which removes every existing filter.
    this?.filters = listOfNotNull<InputFilter>(filterStr?.let { MyInputFilter(it) }).toTypedArray()
}

/**
 *限制 输入内容 和  最大长度
 */
fun EditText?.Filter(filterStr: String?, max: Int?) {
    // If either argument is null, the function returns early and leaves the current filters
    // unchanged.
    if (filterStr == null) {
        return
    }
    if (max == null) {
        return
    }
    this?.filters = arrayOf(MyInputFilter(filterStr), InputFilter.LengthFilter(max))
}
