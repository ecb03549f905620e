/*
 * Turns a one-shot trigger sensor into a continuous flow by re-arming it after every event. test
 * arms the sensor and throws when no default sensor exists or the request is refused. The listener
 * sends each event, re-arms, and closes the flow on failure. Cancelling collection cancels the
 * trigger request.
 */
package app.sensing

import android.hardware.Sensor
import android.hardware.SensorManager
import android.hardware.TriggerEvent
import android.hardware.TriggerEventListener
import com.dratetec.mobilesdk.sensorengine.internal.SensorNotAvailableException
import com.dratetec.mobilesdk.sensorengine.internal.TriggerRequestRejectedException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.retry

class TriggerSensorSource(private val sensorManager: SensorManager) : ObservedLatestSource {
    override fun observeLatest(sensorName: Int): Flow<TriggerSensorEvent> =
        callbackFlow {
            val listener = object : TriggerEventListener() {
                override fun onTrigger(event: TriggerEvent) {
                    // trySend never suspends inside the callback; if the channel buffer is full,
                    // the event is dropped.
                    trySend(TriggerSensorEvent(event))
                    // A trigger sensor fires once, so request the next trigger
                    try {
                        test(this, sensorName)
                    } catch (e: Exception) {
                        close(e)
                    }
                }
            }
            test(listener, sensorName)
            awaitClose { sensorManager.cancelTriggerSensor(listener, null) }
        }.retry(10) { e ->
            (e is TriggerRequestRejectedException).also {
                if (it) delay(5000)
            }
        }

    private fun test(listener: TriggerEventListener, type: Int) {
        sensorManager.run {
            getDefaultSensor(type)?.let { sensor: Sensor ->
                val success = requestTriggerSensor(listener, sensor)
                if (!success) throw TriggerRequestRejectedException(type)
            } ?: throw SensorNotAvailableException(type)
        }
    }
}
