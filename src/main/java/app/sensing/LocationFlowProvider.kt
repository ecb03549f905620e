/*
 * Builds the data flow for location collection by subscribing to location readings for the given
 * configuration and converting each reading to BaseData through the data converter. Before any
 * reading, it emits a start marker stamped with the current day and the uptime. Any exception from
 * upstream is logged and ends the flow without being rethrown, so collectors see completion
 * instead of an error.
 */
package app.sensing

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationCollectorStartData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

internal class LocationFlowProvider(
    private val dataConverter: LocationDataFactory,
    private val locationProvider: LocationManagerWrapper,
    private val timeProvider: TimeSource,
) : DataSourceFlow<BaseSizedConfiguration>() {
    override fun sourceFlow(config: BaseSizedConfiguration): Flow<BaseData?> {
        // The cast throws ClassCastException if any other BaseSizedConfiguration subtype is
        // passed.
        val locationFlow = locationProvider.observeFlow(config as LocationConfiguration)
        return locationFlow
            .map<SensorReading, BaseData?> { event -> dataConverter.buildLocationData(event, LocationFlowProvider::class) }
            .onStart {
                emit(
                    LocationCollectorStartData(
                        LocationFlowProvider::class,
                        timeProvider.currentDay(),
                        timeProvider.uptimeMillis()
                    )
                )
            }
            .catch { error: Throwable ->
                // log error
                Logger.logError(
                    LocationFlowProvider::class.java.simpleName, "Something went wrong",
                    emptyMap(), error
                )
            }
    }
}
