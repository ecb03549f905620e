package app.sensing

class ImplProvider2(
    private val provider: nb.a_2<AudioRouteMonitor>,
) : ya.c_2<SampleSource> {

    /**
     * Calls provider.get() on every get(); this class caches nothing itself.
     */
    override fun get(): SampleSource {
        return ya.e_2.d(provider.get())
    }
}
