/*
 * Runs geofence planting for as long as the calling coroutine keeps collecting. Two child
 * coroutines feed location updates and record changes into the controller. Saved state is then
 * restored, and each plan state is synced. The finally block removes geofences however collection
 * ends.
 */
package app.sensing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class GeofencePlanter2(
    private val geofenceController: GeofenceController2
) : GeofencePlanter {

    override suspend fun CoroutineScope.plantGeofences() {

        try {
            Logger.logVerbose(this::class.java.simpleName, "Geofence planter planting", emptyMap(), null)

            launch {
                geofenceController.locationManagerWrapper.observeLocations().collect(AccuracyFilter(
                    DrivingStateCollector(geofenceController)
                ))
            }

            launch {
                RecordsFlow(geofenceController.recordingManager.observeRecords())
                    .distinctUntilChanged()
                    .collect(GeofencingEventFilter(TriggerReplantCollector(geofenceController)))
            }

            // The launches above return without waiting, so restoring state does not wait on
            // either collector.
            geofenceController.restoreState()

            // collectLatest cancels an unfinished sync when a newer plan state arrives.
            PlanStateUpdates(geofenceController.planStateFlow)
                .collectLatest { geofenceController.syncGeofences(it) }
        } finally {
            // Runs on completion, failure and cancellation alike
            geofenceController.removeGeofences()
            Logger.logVerbose(this::class.java.simpleName, "Geofence planter done", emptyMap(), null)
        }

    }

}
