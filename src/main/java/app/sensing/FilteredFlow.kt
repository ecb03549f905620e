/*
 * Turns a flow of integers into a cold flow of PHONE_CALL InfractionData records. Each upstream
 * value is wrapped with the current time, the time provider's hourAt result for that time and the
 * filter engine clock in milliseconds. Nothing runs until collection, and each collect subscribes
 * to the upstream again.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredFlow(
    private val upstream: Flow<Int>,
    private val filter: SensorDataSource,
) : Flow<InfractionData> {

    override suspend fun collect(collector: FlowCollector<InfractionData>) {
        upstream.collect(InfractionFlowCollector(collector, filter))
    }

    private class InfractionFlowCollector(
        private val collector: FlowCollector<InfractionData>,
        private val filter: SensorDataSource,
    ) : FlowCollector<Int> {

        /**
         * The times are read when each value arrives, not once when collection starts, so every
         * record carries its own moment.
         */
        override suspend fun emit(value: Int) {
            val epochNow = filter.timeProvider.currentDay()
            // The value from hourAt for the same epochNow goes into the timeZone field unchanged.
            val secondsIntoDayNow = filter.timeProvider.hourAt(epochNow)

            collector.emit(
                InfractionData(
                    filterEngineTimestamp = filter.filterEngineTimeProvider.toMillis(),
                    timestamp = epochNow,
                    timeZone = secondsIntoDayNow,
                    type = "PHONE_CALL",
                    value = value
                )
            )
        }
    }
}
