package app.sensing

import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.ListenerRegistrationException
import com.dratetec.mobilesdk.sensorengine.internal.SensorUnavailableException
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.CollectorStopData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HardwareSensorCollectorStartData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

/**
 * Base class for sensor data collectors.
 *
 * Each collector listens for events of a specific hardware sensor and turns them into
 * implementations of [BaseData].
 */
abstract class SensorCollector : DataSourceFlow<BaseSizedConfiguration>() {
    /**
     * The type of sensor to register. We will use the default-available such sensor.
     */
    abstract val sensorType: Int

    /**
     * The provider for the current time
     */
    abstract val timeProvider: TimeSource

    /**
     * Used when converting sensor events into [BaseData]
     */
    abstract val dataType: SensorEventMapper2

    /**
     * The source to actually register and detect sensor events
     */
    abstract val source: FlowSource4

    /**
     * Given a [sensorEvent], convert the underlying value into a meaningful [BaseData]
     * implementation
     */
    abstract fun SensorEventMapper2.toSensorData(sensorEvent: SensorEvent): BaseData

    /**
     * This is final, so every collector emits CollectorStopData, naming its own class, before the
     * parent's idle flow.
     */
    final override fun idleFlow(): Flow<Any?> = flow<Any?> {
        // Announce the stop before handing over to the parent's idle flow
        emit(CollectorStopData(this@SensorCollector::class))
        emitAll(super.idleFlow())
    }

    /**
     * params must be a CollectorConfig, or the cast throws ClassCastException.
     */
    final override fun sourceFlow(params: BaseSizedConfiguration): Flow<Any> {
        return with(params as SensorConfiguration) {
            // Null mapped events are dropped, and HardwareStartData is emitted on each new
            // collection before any sensor data. Errors are logged and swallowed, so the flow
            // completes instead of failing downstream.
            source.collectFlow(sensorType, this, SensorEventMapper(this@SensorCollector))
                .filterNotNull()
                .onStart { emit(HardwareSensorCollectorStartData(this@SensorCollector::class, timeProvider.currentHour())) }
                .catch { reportFailure(it) }
        }
    }

    /**
     * A missing sensor is logged at debug level, while a refused listener registration or any
     * other error is logged as an error. The collector's simple class name tags each entry.
     */
    internal fun reportFailure(error: Throwable) {
        val extras = hashMapOf("collector" to this::class.java.simpleName)
        when (error) {
            is SensorUnavailableException -> {
                extras["reason"] = "Hardware Sensor is null"
                Logger.logDebug(
                    this::class.java.simpleName,
                    "Collector unsupported", extras,
                    error
                )
            }
            is ListenerRegistrationException -> {
                extras["reason"] = "Register listener returned false"
                Logger.logError(
                    this::class.java.simpleName,
                    "Collector unsupported", extras,
                    error
                )
            }
            else -> {
                Logger.logError(
                    this::class.java.simpleName,
                    "Collector failure", extras,
                    error
                )
            }
        }
    }
}
