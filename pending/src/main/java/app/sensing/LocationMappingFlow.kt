/*
 * Wraps a SensorReading flow as a LocationData flow. Nothing runs until collect, which subscribes
 * upstream through a LocationMappingCollector.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LocationMappingFlow(
    private val upstream: Flow<SensorReading>,
    private val locationFlowProvider: LocationFlowProvider,
) : Flow<LocationData> {
    /**
     * Collects given flow.
     */
    override suspend fun collect(collector: FlowCollector<LocationData>) {
        // Each collection starts a fresh upstream collection and converts it element by element.
        upstream.collect(LocationMappingCollector(collector, locationFlowProvider))
    }
}
