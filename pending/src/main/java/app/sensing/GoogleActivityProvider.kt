package app.sensing

/**
 * provider for the Google activity wrapper
 */
internal class GoogleActivityProvider(
    private val googleActivityWrapperProvider: ContextProvider3
) : ya.c_2<LocationDao> {

    /**
     * The wrapper provider is asked on every call; nothing is kept here.
     */
    override fun get(): LocationDao {
        val googleActivityWrapper = googleActivityWrapperProvider.get()
        return ya.e_2.d(googleActivityWrapper)
    }
}
