/*
 * Passes every upstream item through unchanged and adds a StateTimeoutData item whenever the
 * configured timeout passes with no resetting item. The upstream is shared, so one collection
 * feeds both the passthrough and a timer branch. For each configuration, the timer starts at once
 * and restarts on each item that shouldResetTimeout accepts. It is dropped when a new
 * configuration arrives. After it fires, no timer runs again until the next reset or
 * configuration.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateTimeoutData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import java.util.concurrent.TimeUnit

class StateTimeoutMonitor(
    private val timeProvider: TimeSource,
    coroutineScope: CoroutineScope,
) : ProcessorBase<StateTimeoutConfiguration>(coroutineScope, 0) {

    /**
     * Returns a [StateTimeoutData] object once [StateTimeoutConfiguration.timeoutSeconds]
     * have elapsed.
     */
    private suspend fun awaitStateTimeout(configuration: StateTimeoutConfiguration): StateTimeoutData {
        // delay is cancellable, so a newer reset cancels this wait through mapLatest; a
        // timeoutSeconds of 300 waits 300000 ms.
        delay(TimeUnit.SECONDS.toMillis(configuration.timeoutSeconds))

        Logger.logVerbose(this::class.java.simpleName, "State timeout expired.")

        return StateTimeoutData(timeProvider.currentDay())
    }

    /**
     * Determines whether the provided [BaseData] should reset the timeout based on the timeout
     * configuration's properties.
     */
    private fun shouldResetTimeout(
        data: BaseData,
        configuration: StateTimeoutConfiguration
    ): Boolean {
        // Accuracy equal to the requirement still counts, so 20 m against a 20 m requirement
        // resets; a speed of exactly -1.0f does not.
        if (data is LocationData) {
            if (configuration.resetOnAccurateLocation &&
                (data.horizontalAccuracy <= configuration.locationAccuracyRequirementMeters) &&
                data.speed != -1.0f
            ) {
                Logger.logVerbose(data::class.java.simpleName, "Accurate location received with valid speed. State timeout reset.")
                return true
            }
        }

        if (data is ActivityRecognitionData) {
            // Only the first prediction is checked. An empty list gives null, the let call then
            // yields null, and null is not equal to true, so there is no reset.
            val topPrediction = data.predictions.firstOrNull()
            val isVehicleActivity = topPrediction?.type == "AUTOMOTIVE"

            if (configuration.resetOnDrivingConfidence &&
                topPrediction?.let {
                    isVehicleActivity &&
                            (topPrediction.confidence >= configuration.requiredDrivingConfidence)
                } == true
            ) {
                Logger.logVerbose(data::class.java.simpleName, "Required confidence vehicle activity received. State timeout reset.")
                return true
            }
        }

        // Significant motion resets whenever the flag is on, with no further checks.
        if (data is SignificantMotionData && configuration.resetOnSignificantMotion) {
            Logger.logVerbose(data::class.java.simpleName, "Received Significant Motion event. State timeout reset.")
            return true
        }

        return false
    }

    override suspend fun processData(
        configuration: StateTimeoutConfiguration,
        data: BaseData
    ): BaseData? {
        throw IllegalStateException("unused")
    }

    /**
     * The returned function builds a new shared pipeline each time it is applied to an upstream
     * flow.
     */
    override fun createTransformer(): (Flow<BaseData>) -> Flow<BaseData> {
        // shareIn with no replay delivers only items that arrive after a collector subscribes, and
        // WhileSubscribed stops the upstream once both branches are gone.
        return { upstream ->
            val sharedUpstream = upstream.shareIn(
                scope,
                SharingStarted.WhileSubscribed(),
                0,
            )

            // Passes the data through and adds a timeout event whenever no reset arrives in time
            merge(
                sharedUpstream,
                configurationFlow.flatMapLatest { configuration ->
                    sharedUpstream
                        .filter { data -> shouldResetTimeout(data, configuration) }
                        .map { ResetReason.DATA_RESET }
                        .onStart { emit(ResetReason.CONFIG_CHANGE) }
                        .mapLatest { awaitStateTimeout(configuration) }
                },
            )
        }
    }

    /**
     * The values only mark why the timer restarted; mapLatest ignores them and waits for a fresh
     * timeout in either case.
     */
    enum class ResetReason {
        DATA_RESET,
        CONFIG_CHANGE,
    }
}
