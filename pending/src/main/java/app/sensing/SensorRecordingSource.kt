/*
 * Wraps another LocationDao so that each item of readingsFlow is parsed by the converter and
 * handed to the recorder sink as it passes through. batchesFlow and streamFlow are forwarded
 * untouched.
 */
package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

class SensorRecordingSource(
        private val delegate: LocationDao,
        private val recorderSink: PayloadConsumer,
        private val converter: RecordedResultParser,
) : LocationDao {

    override fun readingsFlow(sampleRate: Long): Flow<ActivityResult2> = delegate.readingsFlow(sampleRate).onEach {
        recorderSink.accept(converter.parse(it))
    }

    override fun batchesFlow(batchInterval: Long): Flow<ActivityResult2> = delegate.batchesFlow(batchInterval)

    override fun streamFlow(verbose: Boolean): Flow<ActivityResult2> = delegate.streamFlow(verbose)
}
