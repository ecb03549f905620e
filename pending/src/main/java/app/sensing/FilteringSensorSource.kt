package app.sensing

import android.hardware.SensorEvent
import kotlinx.coroutines.flow.Flow

/**
 * Decorator for [FlowSource4] which triggers [PayloadConsumer] as a side-effect
 * of upstream flow processing, before any filtering of the data, by converting
 * data using the injected [SensorRecordMapper].
 */
internal class FilteringSensorSource(
    private val delegate: FlowSource4,
    private val recorderSink: PayloadConsumer,
    private val converter: SensorRecordMapper
) : FlowSource4 {

    override fun collectFlow(
        registrationDelay: Int,
        config: SensorConfig,
        extractData: (SensorEvent) -> Any?
    ): Flow<Any> =
        delegate.collectFlow(registrationDelay, config) { event ->
            recorderSink(converter.toRecordedSensor(event))
            // The recorder sees every event before extraction, whatever extractData returns for
            // it.
            extractData(event)
        }
}
