// Stand-in for the Umeng push SDK (com.umeng.message): a push service cannot run here.
package com.umeng.message;

import android.content.Context;

/** Registers the device and keeps the notification click handler, so a click can be delivered. */
public class PushAgent {
    /** The device token this stand-in hands out on register. */
    public static final String DEVICE_TOKEN = "stand-in-device-token";
    private static PushAgent instance;
    private int displayNotificationNumber;
    private UHandler notificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public int getDisplayNotificationNumber() {
        return displayNotificationNumber;
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public UHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setNotificationClickHandler(UHandler handler) {
        notificationClickHandler = handler;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onSuccess(DEVICE_TOKEN);
    }
}
