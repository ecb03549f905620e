package com.talvario.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.talvario.sdk.CLog;

/**
 * Checks and on-screen messages for development builds.
 */
public final class DebugUtils {

    private DebugUtils() {
    }

    /**
     * @throws IllegalArgumentException naming the position of the first null argument
     */
    public static void checkForNullArguments(Object... arguments) {
        for (int i = 0; i < arguments.length; i++) {
            if (arguments[i] == null) {
                throw new IllegalArgumentException("argument " + i + " is null");
            }
        }
    }

    /**
     * Logs the message and shows it as a toast on the main thread.
     */
    public static void toast(final Context context, String tag, final String message, final boolean longDuration) {
        CLog.i(tag, message);
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }
}
