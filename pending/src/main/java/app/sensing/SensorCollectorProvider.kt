/*
 * Dagger factory that builds a fresh BuildMasterSensorEventCollector on each get(), wiring in the
 * permission checker and build master from their providers plus a BackoffSchedule.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class SensorCollectorProvider constructor(
    val permissionCheckerProvider: Provider<SensorPermissionChecker>,
    val buildMasterProvider: Provider<BuildMaster>
) : Factory<SensorEventCollector> {

    override fun get(): SensorEventCollector {
        val permissionChecker: SensorPermissionChecker = permissionCheckerProvider.get()
        val buildMaster: BuildMaster = buildMasterProvider.get()
        val defaultCount: Int = CollectorTimings.defaultCount
        // The schedule takes CollectorTimings.defaultInterval with the fixed arguments 1.0, 0L and
        // 12; a null result throws instead of being injected.
        return Preconditions.checkNotNullFromProvides(
            BuildMasterSensorEventCollector(
                permissionChecker,
                buildMaster,
                BackoffSchedule.create(CollectorTimings.defaultInterval, 1.0, 0L, 12)
            )
        )
    }
}
