/*
 * Player contract with a single getVidAuth call; AppManager.initPlayer stores an implementation.
 */
package com.miritix.skdy.android.base.contract

interface PlayerContract {
    fun getVidAuth()
}
