/*
 * A Dagger factory that fetches the engine configuration from the wrapped provider on every get
 * and returns the notification configuration it holds.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class EngineProvider(
    configProvider: Factory<InternalEngineConfiguration>,
) : Factory<ForegroundNotificationConfig> {
    private val configProvider: Provider<InternalEngineConfiguration> = configProvider

    override fun get(): ForegroundNotificationConfig {
        val internalEngineConfiguration = configProvider.get()
        // checkNotNullFromProvides throws a NullPointerException if that configuration is null, so
        // get never returns null.
        return Preconditions.checkNotNullFromProvides(internalEngineConfiguration.internalNotificationConfiguration)
    }
}
