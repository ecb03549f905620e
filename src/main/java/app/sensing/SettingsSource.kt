package app.sensing

import kotlinx.coroutines.flow.Flow

/**
 * The collection mode the host app sets (on, collect only or off): the latest one, its updates, and
 * [load], which applies each mode to the recording state until its coroutine is cancelled.
 */
interface SettingsSource {
    fun getSettings(): CollectionMode?

    fun getUpdatesFlow(): Flow<CollectionMode>

    suspend fun load()
}
