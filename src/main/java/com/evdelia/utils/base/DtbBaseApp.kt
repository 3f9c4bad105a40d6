package com.evdelia.utils.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import com.evdelia.utils.commons.toast.Tnormal

/**
 * Base application: knows the activity in the foreground and handles "press back twice to exit".
 */
open class DtbBaseApp : Application() {
    var act: Activity? = null
    private val live = mutableListOf<Activity>()
    private var lastBack = 0L

    override fun onCreate() {
        super.onCreate()
        // Once per process: a second init would chain the crash handler to itself.
        if (Thread.getDefaultUncaughtExceptionHandler() !is CrashHandler) {
            CrashHandler.getsInstance().init(this)
        }
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                live.add(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                act = activity
            }

            override fun onActivityPaused(activity: Activity) {
                if (act === activity) act = null
            }

            override fun onActivityDestroyed(activity: Activity) {
                live.remove(activity)
                if (act === activity) act = null
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /** The first press shows a hint; a second one within two seconds finishes every activity. */
    fun doubleBackToExit() {
        val now = SystemClock.uptimeMillis()
        if (lastBack != 0L && now - lastBack < 2000) {
            lastBack = 0L
            live.toList().forEach { it.finish() }
        } else {
            lastBack = now
            (act ?: this).Tnormal("再按一次退出程序")
        }
    }
}
