/*
 * Wraps a FlowSource6 so that only observeFlow passes each reading, converted by the reader, to
 * the consumer before sending it downstream; the other members forward unchanged.
 */
package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

/**
 * A [FlowSource6] that records the locations it emits to a [PayloadConsumer]
 */
class RecordingLocationProvider(
    private val delegate: FlowSource6,
    private val recorderSink: PayloadConsumer,
    private val converter: RecordedLocationReader
) : FlowSource6 {

    override val flow: Flow<SensorReading>
        get() = delegate.flow

    override fun getFlowFor(config: AbstractSettings): Flow<SensorReading> = delegate.getFlowFor(config)

    /**
     * onEach runs per collection, so each collector records the readings again, and an exception
     * from read or accept fails the flow.
     */
    override fun observeFlow(config: AbstractSettings): Flow<SensorReading> = delegate.observeFlow(config).onEach {
        recorderSink.accept(converter.read(it))
    }
}
