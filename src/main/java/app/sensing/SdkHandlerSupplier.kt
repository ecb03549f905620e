package app.sensing

import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

/**
 * A supplier for the SdkHandler.
 */
class SdkHandlerSupplier : Factory<HandlerProvider> {
    /**
     * The provider of SensorHandlerProvider instances.
     */
    private val provider: Provider<SensorHandlerProvider> = SensorHandlerProviderFactory.InstanceHolder.INSTANCE

    /**
     * Returns the SdkHandler.
     * @return The SdkHandler.
     */
    override fun get(): HandlerProvider {
        // Every SdkHandlerSupplier reads from the one shared factory instance, and nothing is
        // cached in this class.
        return Preconditions.checkNotNullFromProvides(provider.get())
    }
}
