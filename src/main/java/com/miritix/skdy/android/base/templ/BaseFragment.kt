/*
 * Fragment base that offers a device check subclasses can branch on.
 */
package com.miritix.skdy.android.base.templ

import android.os.Build

import com.evdelia.utils.base.DtbBaseFragment

abstract class BaseFragment:DtbBaseFragment() {

    /**
     * Compares Build.DEVICE without regard to case; because && binds tighter than ||, the
     * manufacturer is checked only for the last two device names.
     */
    protected fun isStrangePhone():Boolean{
        return "mx5".equals(Build.DEVICE, true)||"Redmi Note2".equals(Build.DEVICE, true)||"Z00A_1".equals(Build.DEVICE, true)
                ||"hwH60-L02".equals(Build.DEVICE, true)||"hermes".equals(Build.DEVICE, true)||"V4".equals(Build.DEVICE, true)&&"Meitu".equals(Build.MANUFACTURER, true)
                ||"m1metal".equals(Build.DEVICE, true)&&"Meizu".equals(Build.MANUFACTURER, true)
    }
}
