package com.talvario.sdk;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

import com.talvario.sdk.util.BatteryOptimizationUtils;

/**
 * Whether the platform holds the app back in standby: the device idles (Doze), or the app sits
 * in the rare or restricted standby bucket.
 */
class StandbyModeManager {

    private static StandbyModeManager instance;

    private final Context context;

    static synchronized StandbyModeManager get(Context context) {
        if (instance == null) {
            instance = new StandbyModeManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    StandbyModeManager(Context context) {
        this.context = context;
    }

    boolean isInStandby() {
        if (BatteryOptimizationUtils.isInDozeMode(context)) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int bucket = BatteryOptimizationUtils.getAppStandbyBucket(context);
            return bucket >= UsageStatsManager.STANDBY_BUCKET_RARE;
        }
        return false;
    }
}
