/*
 * Implements the logger contract by discarding debug messages and forwarding error messages to
 * CLog.e with their tag.
 */
package app.util

import com.talvario.sdk.CLog

class CLogLogger : SensorFlowConfigApplier {
    override fun debug(tag: String, message: String) {}

    override fun error(tag: String, message: String) {
        CLog.e(tag, message)
    }
}
