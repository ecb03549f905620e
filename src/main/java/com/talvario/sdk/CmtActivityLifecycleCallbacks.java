package com.talvario.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells the SDK's app analytics when the app comes to the foreground (the first activity started)
 * and when it leaves it (the last started activity stopped), which starts and ends its UI session.
 */
public class CmtActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final AppAnalyticsManager analyticsManager;
    private int startedActivities = 0;

    public CmtActivityLifecycleCallbacks(AppAnalyticsManager analyticsManager) {
        this.analyticsManager = analyticsManager;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            analyticsManager.logAppDidEnterForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            analyticsManager.logAppDidExitForeground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
