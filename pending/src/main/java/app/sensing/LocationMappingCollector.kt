/*
 * Adapts a downstream LocationData collector so it can receive SensorReading values. It converts
 * each value through the provider's data converter before forwarding it.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import kotlinx.coroutines.flow.FlowCollector

class LocationMappingCollector(
    private val collector: FlowCollector<LocationData>,
    private val locationFlowProvider: LocationFlowProvider,
) : FlowCollector<SensorReading> {
    override suspend fun emit(value: SensorReading) {
        val data = locationFlowProvider.dataConverter.convert(value, LocationFlowProvider::class)
        collector.emit(data)
    }
}
