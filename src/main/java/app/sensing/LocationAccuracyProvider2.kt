/*
 * Dagger factory that exposes the provided object under the LocationPermissionSource type.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

/**
 * Returns implementation of [LocationPermissionSource] with a dependency on [LocationAccuracyProvider].
 */
class LocationAccuracyProvider2(private val accuracyStateProvider: Provider<*>) :
    Factory<LocationPermissionSource> {
    override fun get(): LocationPermissionSource {
        // The cast is made on every get call, so a binding of the wrong type, or a null one,
        // throws here instead of reaching callers.
        return Preconditions.checkNotNullFromProvides(accuracyStateProvider.get() as LocationAccuracyProvider) as LocationPermissionSource
    }
}
