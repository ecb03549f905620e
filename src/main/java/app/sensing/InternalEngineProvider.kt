/*
 * Supplies the engine mode by reading it from the injected internal engine configuration on each
 * get, and throws if that mode is null.
 */
package app.sensing

import app.sensing.EngineMode
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class InternalEngineProvider(
  provider: Factory<InternalEngineConfiguration>
) : Factory<EngineMode> {
  private val provider: Provider<InternalEngineConfiguration> = provider

  override fun get(): EngineMode {
    return Preconditions.checkNotNullFromProvides(
      provider.get().sensorEngineMode
    )
  }
}
