/*
 * Shows an alert with a title, a message and an OK button that only closes it.
 */
package com.evdelia.utils.commons.utils

import android.app.Activity
import android.app.AlertDialog

fun Activity.showResultDialog(title: String, msg: String) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(msg)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}
