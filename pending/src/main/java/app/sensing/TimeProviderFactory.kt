package app.sensing

class TimeProviderFactory(
    timeProvider: SystemTimeSourceFactory
) : ya.c_2<TimeSource> {
    private val timeProvider: nb.a_2<SystemTimeSource> = timeProvider

    /**
     * Queries timeProvider on every call; this class caches nothing.
     */
    override fun get(): TimeSource = ya.e_2.d(timeProvider.get())
}
