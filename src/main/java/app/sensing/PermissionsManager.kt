package app.sensing

import kotlinx.coroutines.flow.Flow

/**
 * The permissions the engine needs and the app does not hold yet. The host app watches
 * [missingPermissions] to ask the user; the engine calls [requestPermissions] when a collector
 * waits for some, which refreshes the list the app sees.
 */
interface PermissionsManager {
    val missingPermissions: Flow<ArrayList<String>>

    suspend fun refresh()

    suspend fun requestPermissions(permissions: List<String>) = refresh()
}
