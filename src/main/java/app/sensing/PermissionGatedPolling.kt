/*
 * Suspends until every requested permission matches the checker. If any permission is missing, it
 * asks the permissions manager once and then waits on the ticker until all permissions match.
 */
package app.sensing

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class PermissionGatedPolling(
    private val permissionsManager: PermissionsManager,
    private val permissionChecker: StringFilter,
    private val pollingTicker: Flow<*>,
) : PermissionWatcher {
    override suspend fun awaitPermissions(permissions: List<String>) {
        // If every permission already matches, this returns at once without making a request.
        if (permissions.any { !permissionChecker.matches(it) }) {
            coroutineScope {
                permissionsManager.requestPermissions(permissions)
                // Poll until every permission has been granted
                pollingTicker.first { permissions.all { permissionChecker.matches(it) } }
            }
        }
    }
}
