/*
 * Turns each number from the upstream flow into an InfractionData record of type SCREEN_UNLOCKED,
 * stamped with times from the configured source. The flow is cold: each collect() wraps the
 * caller's collector in a new InfractionCollector and then collects upstream.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InfractionFlow(
    private val upstream: Flow<Number>,
    private val infractionSource: ConfiguredDisplayFlowSource
) : Flow<InfractionData> {
    override suspend fun collect(collector: FlowCollector<InfractionData>) {
        upstream.collect(
            InfractionCollector(
                downstream = collector,
                infractionSource = infractionSource
            )
        )
    }

    class InfractionCollector(
        private val downstream: FlowCollector<InfractionData>,
        private val infractionSource: ConfiguredDisplayFlowSource
    ) : FlowCollector<Number> {
        override suspend fun emit(value: Number) {
            // The value is narrowed to Int, so a fractional value such as 3.7 becomes 3.
            val eventNumber = value.toInt()
            val eventTime = infractionSource.timeProvider.currentDay()
            // timeZone is derived from the same eventTime value that is stored as timestamp, so
            // both fields describe one reading.
            val deviceId = infractionSource.timeProvider.dayAt(eventTime)
            downstream.emit(
                InfractionData(
                    filterEngineTimestamp = infractionSource.filterEngineTimeProvider.toMillis(),
                    timestamp = eventTime,
                    timeZone = deviceId,
                    type = "SCREEN_UNLOCKED",
                    value = eventNumber
                )
            )
        }
    }
}
