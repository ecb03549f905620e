/*
 * Dagger factory that returns the configStore of the ServiceLocator it obtains.
 * checkNotNullFromProvides throws if that store is null.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class SensorDataSourceProvider3(
    private val dispatcherProvider: Provider<ServiceLocator>,
) : Factory<ObservedLatestSource> {

    override fun get(): ObservedLatestSource =
        Preconditions.checkNotNullFromProvides(dispatcherProvider.get().configStore)
}
