/*
 * Static queries that read the platform's power and app-standby state through PowerManager,
 * UsageStatsManager and ActivityManager. Each method looks up its service from the given Context
 * on every call. When a service is missing, the boolean methods return false, the Boolean ones
 * null and the bucket -1, so callers must tell "no" from "unknown" by return type.
 * getAppImportance needs no Context and turns the process importance into AppImportance.
 */
package com.talvario.sdk.util;

import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.talvario.sdk.types.AppImportance;

/**
 * How the platform's power saving currently treats the app.
 */
public final class BatteryOptimizationUtils {

    private BatteryOptimizationUtils() {
    }

    /**
     * Reports battery saver, which is a separate state from the Doze idle that isInDozeMode
     * checks.
     */
    public static boolean isInPowerSave(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isPowerSaveMode();
    }

    public static boolean isInDozeMode(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isDeviceIdleMode();
    }

    /**
     * @return null when the platform cannot tell
     */
    public static Boolean getIsIgnoringBatteryOptimizations(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Asks about this app's own package, so true means the app is on the battery-optimization
        // exemption list.
        return powerManager == null ? null : powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * @return the standby bucket (UsageStatsManager.STANDBY_BUCKET_*), or -1 when unknown
     */
    public static int getAppStandbyBucket(Context context) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // Lower bucket numbers mean more active use; for example STANDBY_BUCKET_ACTIVE is 10 and
        // STANDBY_BUCKET_RARE is 40, and the system limits jobs and alarms more in the higher
        // buckets.
        return usageStatsManager == null ? -1 : usageStatsManager.getAppStandbyBucket();
    }

    public static boolean isAppInactive(Context context) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // Checks this app's own package and returns false when the service is missing, the same as
        // for an active app.
        return usageStatsManager != null && usageStatsManager.isAppInactive(context.getPackageName());
    }

    /**
     * @return whether the user restricted the app's background work, or null when the platform
     * cannot tell
     */
    public static Boolean isBackgroundRestricted(Context context) {
        // ActivityManager.isBackgroundRestricted exists only from Android P (API 28), so earlier
        // versions return null rather than false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager == null ? null : activityManager.isBackgroundRestricted();
    }

    /**
     * The importance of this process now.
     */
    public static AppImportance getAppImportance() {
        // getMyMemoryState fills the passed info for the calling process, so no Context or service
        // lookup is needed.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        // Maps each listed platform importance constant to its AppImportance value. Any other
        // value, such as IMPORTANCE_CANT_SAVE_STATE or a constant added in a later platform,
        // yields UNKNOWN.
        switch (info.importance) {
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND:
                return AppImportance.FOREGROUND;
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE:
                return AppImportance.FOREGROUND_SERVICE;
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_TOP_SLEEPING:
                return AppImportance.TOP_SLEEPING;
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE:
                return AppImportance.VISIBLE;
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE:
                return AppImportance.PERCEPTIBLE;
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE:
                return AppImportance.SERVICE;
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED:
                return AppImportance.CACHED;
            case ActivityManager.RunningAppProcessInfo.IMPORTANCE_GONE:
                return AppImportance.GONE;
            default:
                return AppImportance.UNKNOWN;
        }
    }
}
