/*
 * Suspends the caller until a location permission is granted. It returns at once when the build
 * needs no check or when a permission already matches.
 */
package app.sensing

import android.Manifest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.first

internal class PermissionGate(
    private val permissionChecker: StringFilter,
    private val buildMaster: BuildMaster,
    private val pollingTicker: Flow<Unit>
) : SuspendingProcessor {
    override suspend fun process() {
        if (!buildMaster.isPermissionCheckRequired)
            return

        // Either fine or coarse location suffices. If pollingTicker completes with neither
        // granted, the later first call throws NoSuchElementException.
        if (locationPermissions.any { permissionChecker.matches(it) })
            return

        // Otherwise checks again on every tick until one is granted.
        pollingTicker.first { locationPermissions.any { permissionChecker.matches(it) } }
    }

    private companion object {
        val locationPermissions = listOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        )
    }
}
