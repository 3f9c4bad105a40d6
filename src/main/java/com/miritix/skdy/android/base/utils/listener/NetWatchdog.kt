/*
 * startWatch registers one receiver on the given context. Each connectivity broadcast reads the
 * active network, compares its type with the one remembered from the previous broadcast, then
 * calls whichever listeners are set. Listeners may be set before or after starting, and a listener
 * that was never set is skipped.
 */
package com.miritix.skdy.android.base.utils.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/** Watches connectivity broadcasts and reports changes between Wi-Fi, mobile and none. */
class NetWatchdog(private val context: Context) {
    private var changeListener: NetChangeListener? = null
    private var connectedListener: NetConnectedListener? = null
    /**
     * Type of the last connected network; null before the first broadcast and after a disconnect.
     */
    private var lastType: Int? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            @Suppress("DEPRECATION")
            val info = cm.activeNetworkInfo
            @Suppress("DEPRECATION")
            val type = if (info?.isConnected == true) info.type else null
            val last = lastType
            when {
                type == null -> {
                    changeListener?.onNetDisconnected()
                    connectedListener?.onNetUnConnected()
                }
                // Only Wi-Fi to mobile and mobile to Wi-Fi are reported; other type changes make
                // no change callback.
                last == ConnectivityManager.TYPE_WIFI && type == ConnectivityManager.TYPE_MOBILE -> changeListener?.onWifiTo4G()
                last == ConnectivityManager.TYPE_MOBILE && type == ConnectivityManager.TYPE_WIFI -> changeListener?.on4GToWifi()
            }
            // Fires on each connected broadcast, even when the type is unchanged; none then Wi-Fi
            // passes true, Wi-Fi then Wi-Fi passes false.
            if (type != null) connectedListener?.onReNetConnected(last == null)
            lastType = type
        }
    }

    fun startWatch() {
        @Suppress("DEPRECATION")
        context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun setNetChangeListener(listener: NetChangeListener) {
        changeListener = listener
    }

    fun setNetConnectedListener(listener: NetConnectedListener) {
        connectedListener = listener
    }

    interface NetChangeListener {
        fun onWifiTo4G()
        fun on4GToWifi()
        fun onNetDisconnected()
    }

    interface NetConnectedListener {
        fun onReNetConnected(isReconnect: Boolean)
        fun onNetUnConnected()
    }
}
