package app.sensing

internal class ImplementationProvider3 : ya.c_2<CollectorRegistryApi> {

    /**
     * Each get() call goes back to the shared holder, with nothing kept here.
     */
    private val source: nb.a_2<CollectorRegistry> = CollectorRegistryFactory.InstanceHolder.INSTANCE

    // Exposes the registry implementation through its interface
    override fun get(): CollectorRegistryApi {
        return ya.e_2.d(
            source.get()
        )
    }
}
