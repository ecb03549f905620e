/*
 * Fans log entries out to registered EventListener sinks. Each level method wraps its arguments in
 * a LogData tagged with the matching android.util.Log priority and passes it to dispatch, which
 * applies the level filter and then calls every sink in turn.
 */
package com.talvario.mobilesdk.core.internal

import android.util.Log

internal class LogDispatcher {

    /**
     * Because this is a set, adding an equal sink twice still delivers each entry to it once;
     * mutableSetOf keeps insertion order, which is also the delivery order.
     */
    private val sinks = mutableSetOf<EventListener>()
    private var verbose = false

    // Debug-level entries reach the sinks only in verbose mode.
    private fun dispatch(logData: LogData) {
        // Log priorities rise from DEBUG=3 through INFO=4, WARN=5 and ERROR=6 to ASSERT=7, so a
        // WARN entry passes (5 > 3) while a DEBUG one does not.
        if (verbose || logData.priority > Log.DEBUG) {
            for (sink in sinks) {
                // Calls run synchronously on the logging thread; an exception from one sink stops
                // delivery to later sinks and reaches the caller.
                sink.onEvent(logData)
            }
        }
    }

    fun addSink(sink: EventListener) {
        this.sinks.add(sink)
    }

    fun debug(logSource: String, message: String, callSiteInfo: Map<String, Any?>, e: Throwable?) {
        dispatch(
            LogData(
                priority = Log.DEBUG,
                logSource = logSource,
                message = message,
                callSiteInfo = callSiteInfo,
                throwable = e,
            )
        )
    }

    fun info(logSource: String, message: String, callSiteInfo: Map<String, Any?>, e: Throwable?) {
        dispatch(
            LogData(
                priority = Log.INFO,
                logSource = logSource,
                message = message,
                callSiteInfo = callSiteInfo,
                throwable = e,
            )
        )
    }

    fun warn(logSource: String, message: String, callSiteInfo: Map<String, Any?>, e: Throwable?) {
        dispatch(
            LogData(
                priority = Log.WARN,
                logSource = logSource,
                message = message,
                callSiteInfo = callSiteInfo,
                throwable = e,
            )
        )
    }

    fun error(logSource: String, message: String, callSiteInfo: Map<String, Any?>, e: Throwable?) {
        dispatch(
            LogData(
                priority = Log.ERROR,
                logSource = logSource,
                message = message,
                callSiteInfo = callSiteInfo,
                throwable = e,
            )
        )
    }
    fun assertion(logSource: String, message: String, callSiteInfo: Map<String, Any?>, e: Throwable?) {
        dispatch(
            LogData(
                priority = Log.ASSERT,
                logSource = logSource,
                message = message,
                callSiteInfo = callSiteInfo,
                throwable = e,
            )
        )
    }
}
