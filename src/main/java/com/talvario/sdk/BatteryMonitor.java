package com.talvario.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.talvario.sdk.tuple.BatteryTuple;

/**
 * The battery's state, read from the platform's sticky battery broadcast.
 */
@SuppressLint("StaticFieldLeak")
class BatteryMonitor {
    private static final String TAG = "BatteryMonitor";
    /** Below this charge (percent) the battery is low, unless it is charging. */
    static final int LOW_BATTERY_PCT = 15;
    /** At or above this charge the battery counts as high. */
    static final int HIGH_BATTERY_PCT = 30;

    private static BatteryMonitor instance;
    private final Context context;

    BatteryMonitor(Context context) {
        this.context = context;
    }

    static synchronized BatteryMonitor get(Context context) {
        if (instance == null) {
            instance = new BatteryMonitor(context.getApplicationContext());
        }
        return instance;
    }

    BatteryTuple getBatteryTuple() {
        Intent status = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = -1;
        boolean charging = false;
        if (status != null) {
            int raw = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (raw >= 0 && scale > 0) {
                level = raw * 100 / scale;
            }
            int plugged = status.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            charging = plugged != 0;
        }
        return new BatteryTuple(level, charging, Clock.now());
    }

    /**
     * A charging battery, or one of unknown charge, is always OK.
     *
     * @param high whether the charge must be high rather than just not low
     */
    boolean isBatteryOk(boolean high) {
        BatteryTuple battery = getBatteryTuple();
        if (battery.charging || battery.level < 0) {
            return true;
        }
        return battery.level >= (high ? HIGH_BATTERY_PCT : LOW_BATTERY_PCT);
    }

    /**
     * @param log whether to log the state
     * @return whether the battery is not low
     */
    boolean checkBatteryState(boolean log) {
        boolean ok = isBatteryOk(false);
        if (log) {
            CLog.i(TAG, "battery ok=" + ok + " " + getBatteryTuple());
        }
        return ok;
    }
}
