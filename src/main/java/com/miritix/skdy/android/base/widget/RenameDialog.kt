/*
 * Asks for a name in the dialog_rename layout. Go passes the edit field's text to the listener and
 * then dismisses, and close only dismisses.
 */
package com.miritix.skdy.android.base.widget

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.miritix.skdy.android.base.R

class RenameDialog : DialogFragment() {

    var listener: ((name: String) -> Unit)? = null

    fun setOnListener(listener: (name: String) -> Unit): RenameDialog {
        this.listener = listener
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_rename, null)
        val edit = view.findViewById<EditText>(R.id.ed_name)
        view.findViewById<Button>(R.id.close)
            .setOnClickListener { dialog?.dismiss() }
        view.findViewById<Button>(R.id.go).setOnClickListener {
            // The text is passed exactly as typed, so an untouched field passes an empty string.
            // With no listener set, the tap only dismisses.
            listener?.invoke(edit.text.toString())
            dialog?.dismiss()
        }

        return AlertDialog.Builder(activity)
            .setView(view)
            .setCancelable(true)
            .create()
    }
}
