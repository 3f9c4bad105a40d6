package com.evdelia.utils.base

/** Lifecycle of a presenter. */
interface DtbBasePresenter {
    fun onCreate()
    fun onDestroy()
}
