/*
 * Dagger factory that returns a LocationDao by asking the wrapped provider on every get() call,
 * and throws if that provider returns null.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions

/**
 * provider for the Google activity wrapper
 */
internal class GoogleActivityProvider(
    private val googleActivityWrapperProvider: ContextProvider3
) : Factory<LocationDao> {

    override fun get(): LocationDao {
        val googleActivityWrapper = googleActivityWrapperProvider.get()
        return Preconditions.checkNotNullFromProvides(googleActivityWrapper)
    }
}
