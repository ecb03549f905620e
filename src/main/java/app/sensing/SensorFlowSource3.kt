/*
 * Turns the readings of one Android sensor into a flow. A listener extracts a value from each
 * event and pushes it into a callback flow. The sensor is registered when collection starts and
 * unregistered when it ends. The configured frequency sets the sampling period.
 */
package app.sensing

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.dratetec.mobilesdk.sensorengine.internal.SensorListenerRegistrationException
import com.dratetec.mobilesdk.sensorengine.internal.SensorNotAvailableException
import kotlin.math.floor
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow

class SensorFlowSource3(
    private val sensorManager: SensorManager,
    private val handlerProvider: HandlerProvider,
) : FlowSource4 {

    override fun collectFlow(
            sensorType: Int,
            config: SensorConfiguration,
            extractData: (event: SensorEvent) -> Any,
    ): Flow<Any> {
        // Each collection registers its own listener, so two collectors produce two registrations.
        return callbackFlow<Any> {
                    val listener =
                            object : SensorEventListener {
                                override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
                                override fun onSensorChanged(event: SensorEvent?) {
                                    event ?: return
                                    // The send result is discarded, so a value that cannot be
                                    // sent, for example after the channel closes, is lost without
                                    // an error.
                                    trySend(extractData(event)).isSuccess
                                }
                            }

                    val sensor =
                            sensorManager.getDefaultSensor(sensorType)
                                    ?: throw SensorNotAvailableException(sensorType)
                    val frequency = config.hertz
                    // Sampling period in microseconds derived from the frequency
                    val interval =
                            when {
                                frequency == -1.0 -> -1
                                frequency == 0.0 -> 0
                                else -> floor((1 / frequency) * 1_000_000.0).toLong().toInt()
                            }
                    if (!sensorManager.registerListener(
                                    listener,
                                    sensor,
                                    interval,
                                    handlerProvider.getHandler()
                            )) {
                        throw SensorListenerRegistrationException(sensorType)
                    }
                    awaitClose { sensorManager.unregisterListener(listener) }
                }
                .buffer(Channel.UNLIMITED)
    }
}
