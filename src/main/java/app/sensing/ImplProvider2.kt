/*
 * Dagger factory that returns the AudioRouteMonitor from its provider as a SampleSource, throwing
 * if it is null.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class ImplProvider2(
    private val provider: Provider<AudioRouteMonitor>,
) : Factory<SampleSource> {

    override fun get(): SampleSource {
        return Preconditions.checkNotNullFromProvides(provider.get())
    }
}
