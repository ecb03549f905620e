package app.sensing;

import android.os.Build;

/**
 * Holds flags only; mutableFlag is fixed once at class initialization.
 */
public abstract class PendingIntentFlags {
    // PendingIntent.FLAG_MUTABLE on API 31+, no flag before.
    public static final int mutableFlag;

    static {
        int i = Build.VERSION.SDK_INT;
        mutableFlag = i >= 31 ? 33554432 : 0;
    }
}
