/*
 * Builds a LocationDao for injection by wrapping the delegate from the injected provider in
 * RetryingActivityUpdates, paired with a retry configuration taken from a shared instance holder.
 */
package app.sensing

import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

internal class RetryingDelegateProvider(
    private val delegateProvider: Provider<LocationDao>,
) : Factory<LocationDao> {
    private val retryConfigurationProvider: Provider<BaseSessionPolicy> = RetryConfigurationProvider.InstanceHolder.INSTANCE

    override fun get(): LocationDao {
        val delegate = delegateProvider.get()
        val retryConfiguration = retryConfigurationProvider.get()
        return Preconditions.checkNotNullFromProvides(RetryingActivityUpdates(delegate, retryConfiguration))
    }
}
