package app.sensing

import nb.a_2
import ya.c_2
import ya.e_2

/**
 * A supplier of GpsStateProvider instances.
 * @property provider A provider of LocationAuthorizationChecker instances.
 * @see LocationAuthorizationChecker
 * @see ConfigProvider3
 */
class GpsStateProviderSupplier(
    private val provider: a_2<LocationAuthorizationChecker>
) : c_2<ConfigProvider3> {

    /**
     * The checker is fetched from the provider anew on each call and never cached here.
     */
    override fun get(): ConfigProvider3 {
        return e_2.d(provider.get())
    }
}
