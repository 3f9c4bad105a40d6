package com.evdelia.utils.commons.utils

/** Validators: true when valid, otherwise err runs and false is returned. */
fun String?.parityEmpty(err: () -> Unit): Boolean =
    if (isNullOrEmpty()) false.also { err() } else true

@JvmName("parityEmptyOf")
fun parityEmpty(value: String?, err: () -> Unit): Boolean = value.parityEmpty(err)

fun String?.paritySize(min: Int, max: Int, err: () -> Unit): Boolean =
    if ((this?.length ?: 0) in min..max) true else false.also { err() }

fun String?.parityEquals(other: String?, err: () -> Unit): Boolean =
    if (this == other) true else false.also { err() }
