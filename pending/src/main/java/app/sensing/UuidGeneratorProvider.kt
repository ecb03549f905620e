/*
 * Dagger factory that hands out the shared default UUID generator as a NamedSource.
 */
package app.sensing

import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

/**
 * Provider that returns an instance of a UUID Generator
 */
class UuidGeneratorProvider : Factory<NamedSource> {
    private val uuidGeneratorProvider: Provider<DefaultUuidGenerator> =
        DefaultUuidGeneratorFactory.InstanceHolder.INSTANCE

    override fun get(): NamedSource {
        val defaultUuidGenerator = uuidGeneratorProvider.get()
        // The generator is checked for null and cast to NamedSource on every get call, so a null
        // result or a type that does not match fails here rather than later.
        return Preconditions.checkNotNullFromProvides(defaultUuidGenerator) as NamedSource
    }
}
