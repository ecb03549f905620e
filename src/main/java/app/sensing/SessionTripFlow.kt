/*
 * Turns each ConfiguredState from the upstream flow into a SessionTripItem and updates a stored
 * trip counter as a side effect. The flow is cold: each collect subscribes upstream again with a
 * fresh mapper, so every collector increments the counter for the same driving states.
 */
package app.sensing

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SessionTripFlow(
    private val upstream: Flow<ConfiguredState>,
    private val store: SessionPreferences,
) : Flow<SessionPreferences.SessionTripItem> {
    override suspend fun collect(collector: FlowCollector<SessionPreferences.SessionTripItem>) {
        upstream.collect(SessionStateMapper(collector, store))
    }

    private class SessionStateMapper(
        private val collector: FlowCollector<SessionPreferences.SessionTripItem>,
        private val store: SessionPreferences,
    ) : FlowCollector<ConfiguredState> {
        override suspend fun emit(state: ConfiguredState) {
            val prefs = store.preferences
            // A new driving session bumps the stored trip count; otherwise the current count is read.
            val sessionTripCount = if (state.driving) {
                val nextCount = prefs.getSessionTripCount() + 1
                prefs.setSessionTripCount(nextCount)
                // The emitted count is read back from preferences after the write rather than
                // taken from nextCount; for example, a stored 4 becomes 5.
                prefs.getSessionTripCount()
            } else {
                // Outside driving, the raw session_trip_count key is read under EmptyHolder.lock,
                // with 0 when nothing is stored.
                synchronized(EmptyHolder.lock) {
                    prefs.getInt("session_trip_count", 0)
                }
            }
            // Only driving states get a trip id, which is taken from the generator's name.
            val tripId = if (state.driving) store.tripIdGenerator.name else null
            // noDataMode is true only when the configured mode's description equals "NOLO"
            // exactly.
            collector.emit(
                SessionPreferences.SessionTripItem(
                    tripId = tripId,
                    driving = state.driving,
                    noDataMode = state.stateConfigParams.configuredMode.description == "NOLO",
                    sessionTripCount = sessionTripCount,
                ),
            )
        }
    }
}
