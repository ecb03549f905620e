/*
 * Emits a single LocationCollectorStartData into the given collector, tagged with
 * LocationFlowProvider as its origin.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationCollectorStartData
import kotlinx.coroutines.flow.FlowCollector

class LocationStartEmitter(private val config: LocationFlowProvider) {
    suspend fun emit(collector: FlowCollector<LocationCollectorStartData>) {
        // Both times are read from the provider's timeProvider at the moment emit is called.
        val data = LocationCollectorStartData(
            startingCollector = LocationFlowProvider::class,
            startTimeInMs = config.timeProvider.startTime(),
            startElapsedRealtimeNanos = config.timeProvider.elapsedRealtimeNanos()
        )
        collector.emit(data)
    }
}
