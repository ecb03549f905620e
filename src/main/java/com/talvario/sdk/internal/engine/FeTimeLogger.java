package com.talvario.sdk.internal.engine;

/**
 * Logs the filter engine's clock against the wall clock, so trip files can be lined up with the
 * device log.
 */
public interface FeTimeLogger {
    void startLoggingTime();
}
