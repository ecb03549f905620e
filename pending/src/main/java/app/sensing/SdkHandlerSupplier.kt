package app.sensing

import nb.a_2
import ya.c_2
import ya.e_2

/**
 * A supplier for the SdkHandler.
 */
class SdkHandlerSupplier : c_2<HandlerProvider> {
    /**
     * The provider of SensorHandlerProvider instances.
     */
    private val provider: a_2<SensorHandlerProvider> = SensorHandlerProviderFactory.InstanceHolder.INSTANCE

    /**
     * Returns the SdkHandler.
     * @return The SdkHandler.
     */
    override fun get(): HandlerProvider {
        // Every SdkHandlerSupplier reads from the one shared factory instance, and nothing is
        // cached in this class.
        return e_2.d(provider.get())
    }
}
