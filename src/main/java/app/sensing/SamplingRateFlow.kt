/*
 * Maps each activity result from the upstream flow to one ActivityRecognitionData. Its predictions
 * are sorted by width(), highest first, and it carries the battery reading current at that moment.
 * The result's millisecond timestamp becomes whole seconds, so 12,345 ms gives 12.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.google.android.gms.location.DetectedActivity
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each activity recognition result into [ActivityRecognitionData]: its activities as
 * predictions, most likely first, with the battery level at the time.
 */
class SamplingRateFlow(
    private val upstream: Flow<ActivityResult2>,
    private val collector: SamplingRateFlowProvider,
) : Flow<ActivityRecognitionData> {
    /**
     * The collector parameter hides the constructor's collector field, so the battery reading is
     * read through this.collector.
     */
    override suspend fun collect(collector: FlowCollector<ActivityRecognitionData>) {
        upstream.collect { result ->
            collector.emit(
                ActivityRecognitionData(
                    "5.3.0",
                    result.probableActivities
                        .sortedByDescending { it.width() }
                        .map { ActivityRecognitionData.Predictions(it.width(), typeName(it.height())) },
                    TimeUnit.MILLISECONDS.toSeconds(result.timestamp),
                    "UNKNOWN",
                    this.collector.batteryInfo.value,
                    0L,
                )
            )
        }
    }

    /**
     * Maps the value of height() to a name. For example, DetectedActivity.IN_VEHICLE gives
     * "AUTOMOTIVE"; any code not listed gives "UNKNOWN".
     */
    private fun typeName(type: Int) = when (type) {
        DetectedActivity.IN_VEHICLE -> "AUTOMOTIVE"
        DetectedActivity.ON_BICYCLE -> "CYCLING"
        DetectedActivity.ON_FOOT -> "ON_FOOT"
        DetectedActivity.STILL -> "STATIONARY"
        DetectedActivity.TILTING -> "TILTING"
        DetectedActivity.WALKING -> "WALKING"
        DetectedActivity.RUNNING -> "RUNNING"
        else -> "UNKNOWN"
    }
}
