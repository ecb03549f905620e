/*
 * Hands out a single Handler on a "sensor-engine" HandlerThread, which is started on first use and
 * reused afterwards.
 */
package app.sensing

import android.os.Handler
import android.os.HandlerThread

class SensorHandlerProvider : HandlerProvider {
    private val handlerThread by lazy {
        HandlerThread("sensor-engine").apply { start() }
    }

    private val sharedHandler by lazy {
        Handler(handlerThread.looper)
    }

    override fun getHandler(): Handler =
        sharedHandler
}
