/*
 * Forwards downstream only values exactly equal to "UBI_GEOFENCING" and silently drops all others.
 */
package app.sensing

import kotlinx.coroutines.flow.FlowCollector

class GeofencingEventFilter(
    private val collector: FlowCollector<String>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value == "UBI_GEOFENCING") collector.emit(value)
    }
}
