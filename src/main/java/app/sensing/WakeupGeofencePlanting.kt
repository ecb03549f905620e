package app.sensing

import kotlinx.coroutines.flow.Flow

/** Whether the wakeup geofence is being planted, planted or not planted. */
@Suppress("UNCHECKED_CAST")
fun WakeupGeofencePlanter.plantingState(): Flow<PlantingState> = getFlow() as Flow<PlantingState>
