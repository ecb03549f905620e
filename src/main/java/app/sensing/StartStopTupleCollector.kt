/*
 * Turns the recording manager's states into start/stop tuples. SessionTripFlow pairs the states
 * with the session preferences. SampledFlowOperator expands each item into numbered (item, count)
 * pairs, and each pair becomes one tuple.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.StartStopTuple
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

/**
 * Records a start/stop tuple when driving starts or stops; while driving it is written again every
 * interval of its configuration, counting up.
 */
class StartStopTupleCollector(
    private val recordingManager: RecordingManager,
    private val sessionPreferences: SessionPreferences,
    private val timeProvider: TimeSource,
    private val filterEngineTimeProvider: FilterTimeProvider,
) : BaseCollector() {
    /**
     * Repeated states with the same ValueSelector value are dropped. transformLatest cancels the
     * previous item's pairs when a new item arrives. The config must be a
     * StartStopTupleConfiguration, or the cast throws. A noDataMode item is recorded as LOW, any
     * other as HIGH.
     */
    override fun sourceFlow(config: BaseSizedConfiguration): Flow<Any?> =
        SessionTripFlow(recordingManager.stateFlow.distinctUntilChangedBy(ValueSelector), sessionPreferences)
            .transformLatest(SampledFlowOperator(config as StartStopTupleConfiguration)::invoke)
            .map { (item, count) ->
                StartStopTuple(
                    item.tripId,
                    if (item.noDataMode) StartStopTuple.RecordingLevel.LOW else StartStopTuple.RecordingLevel.HIGH,
                    StartStopTuple.DriveStartStopMethod.AUTOMATIC,
                    item.noDataMode,
                    item.sessionTripCount,
                    timeProvider.bootCount(),
                    count,
                    filterEngineTimeProvider.toMillis(),
                    timeProvider.dayAt(timeProvider.currentDay()),
                )
            }
}
