package com.evdelia.utils.commons.toast

import android.content.Context
import android.widget.Toast

/** Normal message toast; a null context shows nothing. */
fun Context?.Tnormal(msg: CharSequence?) {
    this ?: return
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

@JvmName("tnormalOf")
fun Tnormal(context: Context?, msg: CharSequence?) = context.Tnormal(msg)

/** Error message toast; a null context shows nothing. */
fun Context?.Terror(msg: CharSequence?) {
    this ?: return
    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
}

@JvmName("terrorOf")
fun Terror(context: Context?, msg: CharSequence?) = context.Terror(msg)
