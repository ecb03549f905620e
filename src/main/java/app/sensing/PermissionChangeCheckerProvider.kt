/*
 * Gives Dagger a PermissionStateProvider by casting the wrapped provider's instance to
 * PermissionStateMonitor and failing if it is null.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class PermissionChangeCheckerProvider(private val permissionCheckerProvider: Provider<*>) : Factory<PermissionStateProvider?> {
  override fun get(): PermissionStateProvider? {
    return Preconditions.checkNotNullFromProvides<PermissionStateProvider?>(permissionCheckerProvider.get() as PermissionStateMonitor)
  }
}
