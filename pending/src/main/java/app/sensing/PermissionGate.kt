package app.sensing

import android.Manifest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest

internal class PermissionGate(
    private val permissionChecker: StringFilter,
    private val buildMaster: BuildMaster,
    private val pollingTicker: Flow<Unit>
) : SuspendingProcessor {
    override suspend fun process() {
        if (!buildMaster.isPermissionCheckRequired)
            return

        // Either fine or coarse location is enough to pass the gate.
        if (locationPermissions.any { permissionChecker.matches(it) })
            return

        // Otherwise rechecks on every tick; flatMapLatest cancels a check still running when the
        // next tick arrives.
        return pollingTicker.flatMapLatest(MissingPermissionChecker(this)).collect()
    }

    private companion object {
        val locationPermissions = listOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        )
    }
}
