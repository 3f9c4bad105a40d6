/*
 * Shows a confirmation dialog from the dialog_del layout, where close only dismisses and go runs
 * the listener and then dismisses. The listener is read at click time, so it can be set through
 * the chainable setOnListener any time before go is tapped. With no listener set, go just
 * dismisses.
 */
package com.miritix.skdy.android.base.widget

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.miritix.skdy.android.base.R

class DelDialog : DialogFragment() {

    var listener: (() -> Unit)? = null

    fun setOnListener(listener: () -> Unit): DelDialog {
        this.listener = listener
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_del, null)
        view.findViewById<Button>(R.id.close)
            .setOnClickListener { dialog?.dismiss() }
        view.findViewById<Button>(R.id.go).setOnClickListener {
            listener?.apply { invoke() }
            dialog?.dismiss()
        }

        return AlertDialog.Builder(activity)
            .setView(view)
            .setCancelable(true)
            .create()
    }
}
