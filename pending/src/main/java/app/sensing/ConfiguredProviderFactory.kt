/*
 * Builds a SensorEngineManager on each get() call. It takes the tracking sources, the engine
 * configuration, the config publisher and the SDK configuration from their providers and casts
 * each one to the type the manager expects.
 */
package app.sensing

import app.sensing.SdkConfiguration
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class ConfiguredProviderFactory(
  private val delegate: EngineModeProvider,
  private val initConfigProvider: Factory<*>,
  private val currentConfigPublisher: Provider<*>, // ConfigPublisher implementation
  private val sdkConfigProvider: Factory<*>,
  private val sensorFlowWrapperProvider: Provider<*>
) : Factory<TrackingDataSources> {

  override fun get(): TrackingDataSources {
    // Each cast throws ClassCastException if a provider returns another type, and nothing here
    // catches it.
    val trackingDataSources = delegate.get() as TrackingDataSources
    val initConfig = initConfigProvider.get() as InternalEngineConfiguration
    val configPublisher = currentConfigPublisher.get() as ConfigPublisher
    val sdkConfig = sdkConfigProvider.get() as SdkConfiguration

    // The sensor flow wrapper provider is passed on unresolved, so getting its value is left to
    // the manager.
    return Preconditions.checkNotNull(SensorEngineManager(
          trackingDataSources,
          configPublisher,
          initConfig,
          sdkConfig,
          sensorFlowWrapperProvider)
      )
  }
}
