package app.sensing

/**
 * Suspends a collector until the app holds the permissions it needs. [PermissionGatedPolling]
 * asks the host app for missing ones and polls until they are granted.
 */
interface PermissionWatcher {
    suspend fun awaitPermissions(permissions: List<String>)

    suspend fun waitForPermissions(permissions: List<String>) = awaitPermissions(permissions)
}
