package com.talvario.sdk;

import androidx.work.ForegroundInfo;

/**
 * The notification the host app gives stolen-vehicle uploads (SvrNotificationProvider.set). With
 * one, the uploads run as expedited work, which on older Android versions runs in the foreground
 * under that notification.
 */
final class SvrNotification {

    static final SvrNotification INSTANCE = new SvrNotification();

    private volatile SvrNotificationProvider provider;

    private SvrNotification() {
    }

    /**
     * Named so for SvrNotificationProvider, which sets it.
     */
    void set$DriveWellLibrary_release(SvrNotificationProvider provider) {
        this.provider = provider;
    }

    static boolean shouldExpedite() {
        return INSTANCE.provider != null;
    }

    /**
     * @return the app's notification, or null when the app gave none
     */
    static ForegroundInfo getForegroundInfo() {
        SvrNotificationProvider p = INSTANCE.provider;
        return p == null ? null : p.getForegroundInfo();
    }
}
