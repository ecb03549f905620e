package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

class LocationFlowProvider(
    private val dataConverter: LocationDataFactory,
    private val locationProvider: FlowSource6,
    private val timeProvider: TimeSource,
) : DataSourceFlow() {
    /**
     * Config must be a LocationConfiguration, or the cast throws.
     */
    override fun sourceFlow(config: BaseSizedConfiguration): Flow<BaseLocationData?> {
        val locationFlow = locationProvider.sourceFlow(config as LocationConfiguration)
        return locationFlow
            .map { event: LocationUpdateData -> dataConverter.fromLocationEvent(event) }
            .onStart {
                // A STARTED status with the current system time is emitted before any location
                // event.
                emit(
                    dataConverter.fromStartEvent(
                        LocationCollectorStatusData.Type.STARTED,
                        timeProvider.systemTime(),
                        ""
                    )
                )
            }
            .catch { error: Throwable ->
                // log error
                Logger.logError(
                    LocationFlowProvider::class.java.simpleName, "Something went wrong",
                    null, error
                )
            }
    }
}
