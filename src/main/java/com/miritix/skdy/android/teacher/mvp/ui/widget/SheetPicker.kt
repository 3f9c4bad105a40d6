/*
 * Shows a bottom-anchored dialog with a scrolling wheel over a list of strings and reports the
 * chosen string. The constructor copies the data, picks a starting value and builds the dialog
 * through initView. show() does nothing unless the constructor got a non-null context and
 * callback. While the dialog is open, the wheel's listener keeps mValue in step with the wheel.
 * Confirm passes mValue to both callbacks. Confirm and cancel both dismiss the dialog, drop it and
 * destroy the wheel, so each instance can be shown only once.
 */
package com.miritix.skdy.android.teacher.mvp.ui.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.miritix.skdy.android.teacher.R

/**
 * 底部Picker
 */
class SheetPicker {
    internal var mPickerDialog: Dialog? = null
    internal var data = mutableListOf<String>()
    private var mContext: Context? = null
    internal var mCallback: Callback? = null
    internal var mCallbackIndex: CallbackIndex? = null
    private var mCanDialogShow: Boolean = false
    internal var mValue: String? = null

    interface Callback {
        fun callback(value: String)
    }

    interface CallbackIndex {
        fun callbackIndex(index: Int, value: String)
    }

    /**
     * Leaves mCanDialogShow false, so show() on an instance made this way never displays anything.
     */
    constructor() {

    }

    constructor(context: Context?, title: String, value: String, data: Array<String>, callback: Callback?, callbackIndex: CallbackIndex? = null) {
        if (context == null || callback == null) {
            mCanDialogShow = false
        } else {
            this.mContext = context
            this.mCallback = callback
            this.mCallbackIndex = callbackIndex
            // An empty value falls back to the first item, e.g. "" with ["A","B"] starts at "A".
            // In that case data must not be empty.
            this.mValue = if (value.isEmpty()) data[0] else value
            this.data.clear()
            this.data.addAll(data)
            initView(title)
            mCanDialogShow = true
        }
    }

    /**
     * Needs mContext to be set, which the full constructor does before calling it.
     */
    fun initView(title: String) {
        mPickerDialog = Dialog(mContext, R.style.date_cycle)
        mPickerDialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.dialog_sheet_picker)
            // Stretches the dialog window to full width and pins it to the bottom edge.
            window?.run {
                val params = attributes
                params.gravity = Gravity.BOTTOM
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
                attributes = params
            }
            findViewById<TextView>(R.id.tv_title).text = title
            val tvConfirm = findViewById<TextView>(R.id.tv_confirm)
            val tvCancel = findViewById<TextView>(R.id.tv_cancel)
            val pvValue = findViewById<PickerView>(R.id.pv_value)
            pvValue.apply {
                setCanScroll(true)
                setCanScrollLoop(false)
                setDataList(data)
                // A value that is not in data starts the wheel on item 0, and mValue follows the
                // shown item.
                var index = data.indexOf(mValue)
                if (index < 0) {
                    index = 0
                    mValue = data.getOrNull(0) ?: mValue
                }
                setSelected(index)
                // mValue follows the wheel, so confirm reports whatever item is centred at that
                // moment.
                setOnSelectListener(object : PickerView.OnSelectListener {
                    override fun onSelect(view: View, value: String) {
                        mValue = value
                    }
                })
            }
            tvCancel.setOnClickListener() {
                dismiss()
                // Once this is null, a later show() does nothing.
                mPickerDialog = null
                pvValue.onDestroy()
            }
            tvConfirm.setOnClickListener {
                mValue?.let {
                    mCallback?.callback(it)
                    // indexOf returns the first match, so with duplicate strings the reported
                    // index is that of the earliest copy.
                    mCallbackIndex?.callbackIndex(data.indexOf(it), it)
                }

                dismiss()
                mPickerDialog = null
                pvValue.onDestroy()
            }
        }

    }

    fun show() {
        if (!mCanDialogShow) {
            return
        } else {
            mPickerDialog?.show()
        }
    }
}
