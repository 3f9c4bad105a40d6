/*
 * Base presenter holding one registered view and handler. register must run before onDestroy,
 * because onDestroy reads the lateinit handler and would throw otherwise. onDestroy clears the
 * view, so later equalToFunc blocks are skipped.
 */
package com.miritix.skdy.android.base.contract

import com.evdelia.utils.base.DtbBasePresenter
import com.evdelia.utils.base.RxHandler

abstract class BasePresenterImpl : DtbBasePresenter, RegisterPresenter {
    // Protected: inside a screen's `XPresenter().apply { register(this@Screen, handler) }`,
    // `handler` must mean the screen's handler, not this not-yet-set one.
    protected lateinit var handler: RxHandler
    private var registerSet: Any? = null

    /**
     * Runs block only while the receiver equals the registered view, passing the receiver as both
     * this and the argument.
     */
    infix fun <T> T.equalToFunc(block: T.(T) -> Unit) {
        if (registerSet != null && registerSet == this) {
            this.block(this)
        }
    }

    @JvmName("equalToFuncOf")
    fun <T> equalToFunc(view: T, block: T.(T) -> Unit) = view.equalToFunc(block)

    override fun onDestroy() {
        registerSet = null
        handler.removeCallbacksAndMessages(null)
    }

    override fun register(view: Any?, handler: RxHandler) {
        registerSet = view
        this.handler = handler
        onCreate()
    }

    override fun onCreate() {}

}
