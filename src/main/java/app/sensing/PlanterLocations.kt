package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.map

/** A location update as the wakeup geofence planter reads it. */
class PlanterLocation(val lastLocation: SensorReading?)

/**
 * The locations the engine's collectors receive, at which the planter plants [config]'s
 * geofences: it asks for none of its own. Only the newest counts, so one that arrives while the
 * last is being planted replaces any other still waiting.
 */
@Suppress("UNUSED_PARAMETER")
fun LocationManagerWrapper.locationObservable(config: GeofenceConfiguration): Flow<PlanterLocation> =
    getFlow().map { PlanterLocation(it) }.conflate()

/** GeofencePlanter's log lines, under its class name. */
internal fun GeofencePlanter.logVerbose(message: String, data: Map<String, String>) =
    Logger.logVerbose(this::class.java.simpleName, message, data, null)

internal fun GeofencePlanter.logInfo(message: String, data: Map<String, String>, e: Throwable?) =
    Logger.logInfo(this::class.java.simpleName, message, data, e)

internal fun GeofencePlanter.logWarning(message: String, data: Map<String, String>, e: Throwable?) =
    Logger.logWarning(this::class.java.simpleName, message, data, e)
