/*
 * Forwards log calls from the sensor flow library to Logger at the matching level.
 */
package app.sensing

import com.talvario.sdk.sensorflowinterface.SensorFlowLogLevel
import com.talvario.sdk.sensorflowinterface.SensorFlowLogger

class SensorFlowLogAdapter() : SensorFlowLogger {

    override fun logSensorFlow(
        level: SensorFlowLogLevel,
        tag: String,
        message: String
    ) {
        // Empty or whitespace-only tags fall back to a fixed tag, and levels not listed below are
        // dropped silently.
        val safeTag = tag.ifBlank { "LogItSensorFlowLogger" }
        when (level) {
            SensorFlowLogLevel.DEBUG -> Logger.d(safeTag, message)
            SensorFlowLogLevel.INFO -> Logger.i(safeTag, message)
            SensorFlowLogLevel.WARNING -> Logger.w(safeTag, message)
            SensorFlowLogLevel.ERROR -> Logger.e(safeTag, message)
            else -> {}
        }
    }
}
