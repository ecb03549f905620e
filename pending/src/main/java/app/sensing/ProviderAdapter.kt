package app.sensing

internal class ProviderAdapter(
    private val permissionsProvider: nb.a_2<PowerStateProvider>
) : ya.c_2<DeviceStateSource> {
    /**
     * Asks permissionsProvider on each get call, not once at construction.
     */
    override fun get(): DeviceStateSource {
        val impl: PowerStateProvider = permissionsProvider.get()
        return ya.e_2.d(impl)
    }
}
