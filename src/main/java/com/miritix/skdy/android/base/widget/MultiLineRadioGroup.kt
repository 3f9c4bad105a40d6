/*
 * Buttons at any depth are gathered into one flat list that shares one checked listener, but only
 * when a view is added directly to this layout. A button put later into an already added row is
 * not gathered.
 */
package com.miritix.skdy.android.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton

/**
 * A radio group whose RadioButtons may sit in nested rows: checking one unchecks all the others
 * and reports its id.
 */
class MultiLineRadioGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnCheckedChangeListener {
        fun onCheckedChanged(group: MultiLineRadioGroup, checkedId: Int)
    }

    private var listener: OnCheckedChangeListener? = null
    private val buttons = mutableListOf<RadioButton>()
    /**
     * Set while the other buttons are unchecked, so the nested callbacks they fire return at once.
     */
    private var updating = false

    private val childListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        if (!isChecked || updating) return@OnCheckedChangeListener
        updating = true
        buttons.forEach { if (it !== button) it.isChecked = false }
        updating = false
        listener?.onCheckedChanged(this, button.id)
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        collect(child)
    }

    /**
     * Walks depth-first, so buttons are listed in layout order.
     */
    private fun collect(view: View) {
        when (view) {
            is RadioButton -> {
                buttons.add(view)
                view.setOnCheckedChangeListener(childListener)
            }
            is ViewGroup -> for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
    }
}
