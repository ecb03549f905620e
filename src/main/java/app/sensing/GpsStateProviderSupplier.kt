package app.sensing

import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

/**
 * A supplier of GpsStateProvider instances.
 * @property provider A provider of LocationAuthorizationChecker instances.
 * @see LocationAuthorizationChecker
 * @see ConfigProvider3
 */
class GpsStateProviderSupplier(
    private val provider: Provider<LocationAuthorizationChecker>
) : Factory<ConfigProvider3> {

    /**
     * The checker is fetched from the provider anew on each call and never cached here.
     */
    override fun get(): ConfigProvider3 {
        return Preconditions.checkNotNullFromProvides(provider.get())
    }
}
