/*
 * Dagger factory that returns the SystemTimeSource from the given factory as a TimeSource,
 * throwing if it is null.
 */
package app.sensing

import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

class TimeProviderFactory(
    timeProvider: SystemTimeSourceFactory
) : Factory<TimeSource> {
    private val timeProvider: Provider<SystemTimeSource> = timeProvider

    override fun get(): TimeSource = Preconditions.checkNotNullFromProvides(timeProvider.get())
}
