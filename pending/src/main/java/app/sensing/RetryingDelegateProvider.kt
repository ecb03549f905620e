package app.sensing

internal class RetryingDelegateProvider(
    private val delegateProvider: nb.a_2<LocationDao>,
) : ya.c_2<LocationDao> {
    private val retryConfigurationProvider: nb.a_2<BaseSessionPolicy> = RetryConfigurationProvider.InstanceHolder.INSTANCE

    /**
     * Each call wraps a fresh delegate in RetryingActivityUpdates with the retry configuration
     * current at that moment.
     */
    override fun get(): LocationDao {
        val delegate = delegateProvider.get()
        val retryConfiguration = retryConfigurationProvider.get()
        return ya.e_2.d(RetryingActivityUpdates(delegate, retryConfiguration))
    }
}
