/*
 * Supplies a SensorChecker by casting the wrapped provider's result to SensorAvailabilityChecker
 * and rejecting null through Dagger's provides check.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions

class DefaultSensorCheckerProvider(private val defaultSensorChecker: SensorProvider) : Factory<SensorChecker?> {
  override fun get(): SensorChecker? {
    return Preconditions.checkNotNullFromProvides<SensorChecker?>(defaultSensorChecker.get() as SensorAvailabilityChecker)
  }
}
