/*
 * Maps each activity event to a SignificantMotionData record, adding the current day, the battery
 * value and the engine time in millis from the sensor collector viewed as a BatteryTriggerSensor.
 * Conversion is attempted separately for each event, so a failing event is logged and skipped
 * without ending collection.
 */
package app.sensing

import app.sensing.SampleStats as ActivityEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SignificantMotionFlow(
    private val flow: Flow<ActivityEvent>,
    private val sensorCollector: SensorCollectorFlow,
) : Flow<SignificantMotionData> {

    override suspend fun collect(collector: FlowCollector<SignificantMotionData>) {
        flow.collect { triggerEvent ->
            val significantMotionData: SignificantMotionData? = try {
                // If the collector is not a BatteryTriggerSensor, the cast throws and the catch
                // below turns the failure into a logged, dropped event instead of a failed flow.
                val batteryTriggerSensor = sensorCollector as BatteryTriggerSensor
                SignificantMotionData(
                    triggerEvent.timestamp,
                    batteryTriggerSensor.timeProvider.currentDay(),
                    batteryTriggerSensor.batteryInfo.value,
                    "UNKNOWN",
                    MicrosConversions.toMillis(batteryTriggerSensor.filterEngineTimeProvider),
                    0L,
                )
            } catch (errorThrowable: Throwable) {
                SensorCollectorFlow.logCollectorError(sensorCollector, errorThrowable)
                null
            }
            // Events that could not be converted are dropped
            if (significantMotionData != null) {
                collector.emit(significantMotionData)
            }
        }
    }
}
