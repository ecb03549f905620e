/*
 * Wraps another GeofenceMonitor and passes its watch flow through unchanged, but first converts
 * each emitted observation and hands it to the payload sink, only while the flow is collected.
 */
package app.sensing

import com.google.android.gms.location.GeofencingRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

internal class GeofencingRecorder(
    private val delegate: GeofenceMonitor,
    private val recorderSink: PayloadConsumer,
    private val converter: GeofenceRecordMapper
) : GeofenceMonitor {
    override fun watch(requests: GeofencingRequest): Flow<RecordingState> {
        return delegate
            .watch(requests)
            .onEach { observation ->
                recorderSink.accept(converter.convert(observation))
            }
    }
}
