/*
 * Static setters write BaseFragment's two injected fields directly. Same-package code can use them
 * to supply the connectivity monitor and notification manager outside field injection.
 */
package com.talvario.gemini;

import android.app.NotificationManager;

import app.util.ConnectivityMonitor;

public abstract class BaseFragmentFieldSetter {
    public static void setConnectivity(BaseFragment baseFragment, ConnectivityMonitor connectivityMonitor) {
        baseFragment.connectivity = connectivityMonitor;
    }

    public static void setNotificationManager(BaseFragment baseFragment, NotificationManager notificationManager) {
        baseFragment.notificationManager = notificationManager;
    }
}
