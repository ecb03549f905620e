/*
 * Returns the WakeLockController from its provider as a WakeLockHandle, throwing if the provider
 * yields null.
 */
package app.sensing

import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

class WakeLockControllerProvider(private val wakeLockControllerProvider: Provider<WakeLockController>) : Factory<WakeLockHandle> {
  override fun get(): WakeLockHandle {
    return Preconditions.checkNotNullFromProvides(wakeLockControllerProvider.get())
  }
}
