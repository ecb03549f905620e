/*
 * Dagger factory that hands out a LocationSnapshotImpl, fetched anew from its factory on each get,
 * under the LocationSnapshot type.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class ImplBoundProvider(
    implFactory: LocationSnapshotImplFactory
) : Factory<LocationSnapshot> {
    private val implProvider: Provider<LocationSnapshotImpl> = implFactory

    override fun get(): LocationSnapshot =
        Preconditions.checkNotNullFromProvides(implProvider.get()) as LocationSnapshot
}
