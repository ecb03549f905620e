package com.talvario.mobilesdk.core.api.logging

/**
 * Receives the core's log entries; levels are android.util.Log priorities.
 */
public interface CmtLogger {
    public fun isLoggable(level: Int, tag: String): Boolean

    public fun log(level: Int, tag: String, msg: String, tr: Throwable?)
}
