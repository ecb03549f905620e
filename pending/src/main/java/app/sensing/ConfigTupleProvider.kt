/*
 * Dagger factory that, on each get, takes a ConfigTupleFactory2 from its provider and returns it
 * as the ConfigTupleSource, rejecting a null result.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class ConfigTupleProvider(
    private val configTupleProvider: Provider<ConfigTupleFactory2>
) : Factory<ConfigTupleSource> {
    override fun get(): ConfigTupleSource {
        val configTupleProviderImpl = configTupleProvider.get()
        return Preconditions.checkNotNullFromProvides(configTupleProviderImpl)
    }
}
