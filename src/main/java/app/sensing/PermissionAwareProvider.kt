package app.sensing

import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow

/** The permission watcher the location source waits with, as LocationSourceFactory takes it. */
class PermissionAwareProvider(
    private val permissionsManagerProvider: Provider<out PermissionsManager>,
    private val permissionCheckerProvider: Provider<out StringFilter>,
    private val pollingTickerProvider: Provider<out Flow<*>>,
) : Factory<PermissionWatcher> {
    override fun get(): PermissionWatcher =
        PermissionGatedPolling(permissionsManagerProvider.get(), permissionCheckerProvider.get(), pollingTickerProvider.get())
}
