/*
 * Lifecycle observer that reports foreground changes to an AppAnalyticsManager built from the
 * given Context: onStart logs entering the foreground and onStop logs leaving it. The other
 * callbacks only write a log line; every one except onCreate logs through CLog.v, which hands the
 * message to CLog's logWithSource.
 */
package com.talvario.sdk;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class CmtLifecycleObserver implements DefaultLifecycleObserver {

    private final AppAnalyticsManager analytics;

    public CmtLifecycleObserver(Context context) {
        this.analytics = new AppAnalyticsManager(context);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        CLog.i("CmtLifecycleListener", "Created lifecycle observer");
    }


    @Override
    public void onDestroy(LifecycleOwner owner) {
        CLog.v("CmtLifecycleListener", "Lifecycle onDestroy");
    }


    @Override
    public void onPause(LifecycleOwner owner) {
        CLog.v("CmtLifecycleListener", "Lifecycle onPause");
    }


    @Override
    public void onResume(LifecycleOwner owner) {
        CLog.v("CmtLifecycleListener", "Lifecycle onResume");
    }


    @Override
    public void onStart(LifecycleOwner owner) {
        CLog.v("CmtLifecycleListener", "Lifecycle onStart");
        this.analytics.logAppDidEnterForeground();
    }


    @Override
    public void onStop(LifecycleOwner owner) {
        CLog.v("CmtLifecycleListener", "Lifecycle onStop");
        this.analytics.logAppDidExitForeground();
    }
}
