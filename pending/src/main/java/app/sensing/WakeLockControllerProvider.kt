package app.sensing

import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

class WakeLockControllerProvider(private val wakeLockControllerProvider: Provider<WakeLockHandle>) : Factory<WakeLockController> {
  /**
   * Each call resolves a fresh handle from the injected provider.
   */
  override fun get(): WakeLockController {
    return Preconditions.checkNotNullFromProvides(wakeLockControllerProvider.get())
  }
}
