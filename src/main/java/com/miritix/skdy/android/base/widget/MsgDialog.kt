/*
 * Shows a message dialog from the dialog_msg layout with a single go button. Both setters return
 * the fragment so they can be chained before it is shown.
 */
package com.miritix.skdy.android.base.widget

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.miritix.skdy.android.base.R

class MsgDialog : DialogFragment() {
    var hint: String? = null
    var listener: (() -> Unit)? = null

    fun setText(hint: String?): MsgDialog {
        this.hint = hint
        return this
    }

    fun setOnListener(listener: () -> Unit): MsgDialog {
        this.listener = listener
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_msg, null)
        // A null hint leaves the layout's own text. The hint is read only when the dialog is
        // created, so set it before showing.
        hint?.also { view.findViewById<TextView>(R.id.hint).text = it }
        view.findViewById<Button>(R.id.go).setOnClickListener {
            // Here the dialog is dismissed before the listener runs.
            dialog?.dismiss()
            listener?.invoke()
        }

        return AlertDialog.Builder(activity)
            .setView(view)
            .setCancelable(true)
            .create()
    }
}
