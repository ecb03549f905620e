/*
 * Hands out the TrackingStateFactory from its provider as the EventMapper, throwing if the
 * provider yields null.
 */
package app.sensing

import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

internal class ImplProvider5(
    private val implProvider: Provider<TrackingStateFactory>
) : Factory<EventMapper> {
    override fun get(): EventMapper {
        return Preconditions.checkNotNullFromProvides(implProvider.get())
    }
}
