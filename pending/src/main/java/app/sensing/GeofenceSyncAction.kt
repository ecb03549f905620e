/*
 * Configures geofences from the first configured recording state, then has the planter add them
 * for the first event from its event flow.
 */
package app.sensing

import kotlinx.coroutines.flow.first

private class GeofenceSync(
    private val planter: GeofencePlanter
) {
    suspend operator fun invoke(plantingState: PlantingState) {
        val config = planter.geofenceConfigurator.configure(
            planter.recordingManager.observeConfiguredState().first()
        )
        planter.addGeofences(planter.eventFlow.first(), config)
    }
}
