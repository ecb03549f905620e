/*
 * collectTo wraps the caller's collector in StartStopEmitter and collects the upstream flow with
 * it, so every emission runs on the collecting coroutine and the call suspends until upstream
 * ends. Each start tuple takes its timestamp, position and recording level from the drive start,
 * and its boot count, duration and hour of day from the recorder.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.StartStopTuple
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * For each (drive start, count) pair from the upstream flow, emits the current
 * ConfigTuple followed by an automatic StartStopTuple.
 */
internal class TripStateCollector(
    private val flow: Flow<Pair<TripRecorder.DriveStart, Number>>,
    private val recorder: TripRecorder,
) {
    suspend fun collectTo(collector: FlowCollector<Any>) {
        flow.collect(StartStopEmitter(collector, recorder))
    }

    private class StartStopEmitter(
        private val collector: FlowCollector<Any>,
        private val recorder: TripRecorder,
    ) : FlowCollector<Pair<TripRecorder.DriveStart, Number>> {
        override suspend fun emit(value: Pair<TripRecorder.DriveStart, Number>) {
            // The current configuration goes out before each start tuple.
            val config = recorder.configProvider.current()
            collector.emit(config)

            // The count is cut down by toInt(), so a second value of 3.7 becomes 3. A highAccuracy
            // of true gives HIGH and false gives LOW.
            val start = StartStopTuple(
                value.first.timestamp,
                if (value.first.highAccuracy) {
                    StartStopTuple.RecordingLevel.HIGH
                } else {
                    StartStopTuple.RecordingLevel.LOW
                },
                StartStopTuple.DriveStartStopMethod.AUTOMATIC,
                value.first.latitude,
                value.first.longitude,
                recorder.timeSource.bootCount(),
                value.second.toInt(),
                MicrosConversions.toMillis(recorder.duration),
                recorder.timeSource.hourAt(recorder.timeSource.currentDay()),
            )
            collector.emit(start)
        }
    }
}
