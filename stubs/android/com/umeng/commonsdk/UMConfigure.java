// Stand-in for the Umeng common SDK (com.umeng.commonsdk): its classes fail bytecode verification on the JVM.
package com.umeng.commonsdk;

import android.content.Context;

/** Push SDK set-up; nothing to set up here. */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
