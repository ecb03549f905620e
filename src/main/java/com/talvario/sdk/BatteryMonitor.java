package com.talvario.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.talvario.sdk.tuple.BatteryTuple;

/**
 * The phone's battery, read from the platform's sticky battery broadcast.
 */
class BatteryMonitor {

    private static final String TAG = "BatteryMonitor";

    /** At or below this percentage the battery counts as low (the platform's warning level). */
    static final int LOW_BATTERY_PERCENT = 15;

    private static BatteryMonitor instance;

    private final Context context;
    private Boolean lastOk;

    static synchronized BatteryMonitor get(Context context) {
        if (instance == null) {
            instance = new BatteryMonitor(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    BatteryMonitor(Context context) {
        this.context = context;
    }

    /**
     * @return the charge in percent, or -1 when unknown
     */
    int getBatteryPercent() {
        Intent battery = batteryIntent();
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    boolean isCharging() {
        Intent battery = batteryIntent();
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    /**
     * @param chargingIsOk whether a charging phone counts as ok whatever its charge
     * @return whether the charge is above the low level (an unknown charge counts as ok)
     */
    boolean isBatteryOk(boolean chargingIsOk) {
        if (chargingIsOk && isCharging()) {
            return true;
        }
        int percent = getBatteryPercent();
        return percent < 0 || percent > LOW_BATTERY_PERCENT;
    }

    /**
     * Like isBatteryOk, and logs when the answer changes.
     */
    synchronized boolean checkBatteryState(boolean chargingIsOk) {
        boolean ok = isBatteryOk(chargingIsOk);
        if (lastOk == null || lastOk != ok) {
            CLog.i(TAG, "battery " + (ok ? "ok" : "low") + " at " + getBatteryPercent() + "%");
            lastOk = ok;
        }
        return ok;
    }

    /**
     * The charge and charging state now, for the trip data.
     */
    BatteryTuple getBatteryTuple() {
        return new BatteryTuple(getBatteryPercent(), isCharging(), Clock.now());
    }

    private Intent batteryIntent() {
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
