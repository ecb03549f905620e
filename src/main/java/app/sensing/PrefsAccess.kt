package app.sensing

import android.content.SharedPreferences

/** Synchronized read of the current trip count. */
internal fun SharedPreferences.getSessionTripCount(): Int =
    synchronized(EmptyHolder.lock) {
        // Returns 0 when no count has been stored yet.
        getInt("session_trip_count", 0)
    }

/** Synchronized write of the trip count. */
internal fun SharedPreferences.setSessionTripCount(value: Int) {
    synchronized(EmptyHolder.lock) {
        // The shared lock stops these helpers from running at the same time; apply() writes to
        // disk in the background.
        edit().putInt("session_trip_count", value).apply()
    }
}

/** Synchronized write of the permission state string. */
internal fun SharedPreferences.setLastPermissionState(value: String) {
    synchronized(EmptyHolder.lock) {
        edit().putString("last_permission_state", value).apply()
    }
}

/** Synchronized write of the wakeup-geofence-planted flag. */
internal fun SharedPreferences.setWakeupGeofencePlanted(value: Boolean) {
    synchronized(EmptyHolder.lock) {
        edit().putBoolean("wakeup_geofence_planted", value).apply()
    }
}
