/*
 * Collector that turns location updates into a location tuple flow, and starts its idle flow with
 * a stop event.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.CollectorStopData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class CollectorStopFlowProvider(
    val tupleConverter: TupleConverter,
    private val locationProvider: LocationManagerWrapper,
    private val timeProvider: TimeSource,
) : BaseCollector() {
    /**
     * Emits a single collector stop event before delegating the rest of the flow.
     */
    override fun idleFlow(): Flow<Any?> =
        flow {
            emit(CollectorStopData(CollectorStopFlowProvider::class))
            emitAll(super.idleFlow())
        }

    override fun sourceFlow(collectorConfig: CollectorConfig): Flow<Any?> {
        // Any config other than LocationTupleConfiguration fails this cast with
        // ClassCastException.
        val config = collectorConfig as LocationTupleConfiguration

        // Updates pass through NonZeroFlow before tuple wrapping; any upstream error is passed
        // with this flow collector to CollectorFailureHandler2.
        return LocationTupleFlow(
            NonZeroFlow(locationProvider.locationUpdates(config)),
            this,
        )
            .onStart { }
            .catch<Any?> { CollectorFailureHandler2().handle(this, it) }
    }
}
