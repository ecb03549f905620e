package com.talvario.sdk.util;

import com.talvario.sdk.CLog;

/**
 * Writes an uncaught exception into the device log, then hands it to the handler that was
 * installed before (which usually ends the process).
 */
public class CMTUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous;

    CMTUncaughtExceptionHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    /**
     * Installs the handler as the default one; installing it twice has no further effect.
     */
    public static synchronized void install() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof CMTUncaughtExceptionHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CMTUncaughtExceptionHandler(current));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            CLog.e("CMTUncaughtException", "Uncaught exception in thread " + thread.getName(), throwable);
        } catch (RuntimeException ignored) {
            // the original handler must run even when logging fails
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
