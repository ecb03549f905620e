/*
 * Supplies a GeofenceQueryFactory by reading the engine configuration on every get and picking one
 * of two fixed provider singletons by its sensorEngineMode.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class FilterEngineConfiguratorProvider(
   private val configProvider: Factory<InternalEngineConfiguration>,
) : Factory<GeofenceQueryFactory> {

    private val filterConfigurator: Provider<GeofenceQueryFactory> = DhFactoryProvider.InstanceHolder.INSTANCE
    private val customConfigurator: Provider<GeofenceQueryFactory> = QuProvider.InstanceHolder.INSTANCE

    override fun get() : GeofenceQueryFactory {
        val config = configProvider.get()
        val dhFactory = filterConfigurator
        val quFactory = customConfigurator

        // The when has no else branch, so it must cover every sensorEngineMode case; a new case
        // fails to compile here.
        val sensorEngine = when (config.sensorEngineMode) {
            is CustomEngineMode -> quFactory.get()
            is DefaultEngineMode -> dhFactory.get()
        }

        // A null result from the chosen provider is rejected here.
        return Preconditions.checkNotNullFromProvides(sensorEngine)
    }
}
