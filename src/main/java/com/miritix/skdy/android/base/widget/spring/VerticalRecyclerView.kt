/*
 * Adds no behaviour: the three constructors only pass through to RecyclerView, so the scroll
 * direction comes from the layout manager set on it.
 */
package com.miritix.skdy.android.base.widget.spring

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** A vertically scrolling list. */
class VerticalRecyclerView : RecyclerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
}
