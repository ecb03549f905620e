package com.talvario.sdk;

import android.content.Context;
import android.os.PowerManager;

/**
 * Whether the screen is on.
 */
class ScreenMonitor {
    private final Context context;

    ScreenMonitor(Context context) {
        this.context = context;
    }

    /**
     * @return whether the device is interactive (screen on and usable)
     */
    boolean isInteractive() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    boolean isScreenOn() {
        return isInteractive();
    }
}
