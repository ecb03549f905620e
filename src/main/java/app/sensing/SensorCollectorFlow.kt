/*
 * Builds a collector flow from the latest readings of one trigger sensor, wrapped by
 * SignificantMotionFlow. The flow begins with a start record, and its errors are logged rather
 * than passed on. Subclasses inherit this flow together with the shared time source.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.HardwareSensorNullException
import com.dratetec.mobilesdk.sensorengine.internal.RegisterListenerFailedException
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HardwareSensorCollectorStartData
import app.sensing.ObservedLatestSource as EventFilter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

/**
 * Base for collectors that emit data from a hardware trigger sensor.
 */
abstract class SensorCollectorFlow(
  private val triggerWrapper: EventFilter,
  val timeProvider: TimeSource
) : BaseCollector() {
  // Sensor type passed to the trigger wrapper.
  private val sensorType = 17

  companion object {
    /**
     * Missing hardware is logged as an error and a refused listener registration as info, both
     * marked unsupported with a reason; any other throwable is logged as a generic collector
     * failure.
     */
    internal fun logCollectorError(collectorFlow: SensorCollectorFlow, throwable: Throwable) {
      val meta = hashMapOf("collector" to collectorFlow::class.java.simpleName)
      when (throwable) {
        is HardwareSensorNullException -> {
          meta["reason"] = "Hardware Sensor is null"
          Logger.logError(
            logSource = collectorFlow::class.java.simpleName,
            message = "Collector unsupported",
            callSiteInfo = meta,
            e = throwable
          )
        }
        is RegisterListenerFailedException -> {
          meta["reason"] = "Register listener returned false"
          Logger.logInfo(
            logSource = collectorFlow::class.java.simpleName,
            message = "Collector unsupported",
            callSiteInfo = meta,
            e = throwable
          )
        }
        else -> {
          Logger.logInfo(
            logSource = collectorFlow::class.java.simpleName,
            message = "Collector failure",
            callSiteInfo = meta,
            e = throwable
          )
        }
      }
    }
  }

  override fun sourceFlow(config: CollectorConfig): Flow<Any> {
    // Subscribes to the latest readings for the fixed sensor type held by this class.
    val sensorTrigger = triggerWrapper.observeLatest(sensorType)
    // The catch stage logs upstream errors and swallows them, so the flow completes normally
    // instead of failing its collector.
    return SignificantMotionFlow(
      sensorTrigger,
      this
    ).onStart<Any> {
      // Emitted before any sensor data and stamped with the current hour, so the first value of
      // every collection is this start record.
      emit(HardwareSensorCollectorStartData(this@SensorCollectorFlow::class, timeProvider.currentHour()))
    }.catch { ex ->
      logCollectorError(this@SensorCollectorFlow, ex)
    }
  }
}
