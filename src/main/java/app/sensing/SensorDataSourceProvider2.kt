/*
 * Exposes the locator's scheduler as the SampleSource binding, resolving the locator on each get
 * and rejecting a null scheduler.
 */
package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class SensorDataSourceProvider2(
    private val provider: Provider<ServiceLocator>,
) : Factory<SampleSource> {

    override fun get(): SampleSource {
        val dataSources = provider.get()
        return Preconditions.checkNotNullFromProvides(
            dataSources.scheduler
        )
    }
}
