/*
 * Only height measuring changes; width uses the spec it is given.
 */
package com.miritix.skdy.android.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** A list nested inside another list: measures all its rows instead of scrolling. */
class MyRecyclerView : RecyclerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Int.MAX_VALUE shr 2 is the largest size a MeasureSpec can hold, since its top two bits
        // store the mode; AT_MOST with it lets the list take the full height of its rows.
        val expanded = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthSpec, expanded)
    }
}
