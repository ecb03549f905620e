package app.sensing

import android.content.SharedPreferences

/** Where the session's trip count is kept, and the source of new trip ids. */
class SessionPreferences(val preferences: SharedPreferences, val tripIdGenerator: NamedSource) {
    /**
     * A session state for the start/stop records: the trip (while driving), whether it is a NoLo
     * drive and how many trips the session has had.
     */
    data class SessionTripItem(val tripId: String?, val driving: Boolean, val noDataMode: Boolean, val sessionTripCount: Int) {
        /** While driving, the start record is written again every interval. */
        val isRepeating: Boolean get() = driving
    }
}
