package app.sensing

import kotlinx.coroutines.flow.Flow

/** The location authorization the engine has, as it changes. */
interface GpsStateWatcher {
    fun observeItems(): Flow<LocationAuthorization>
}
