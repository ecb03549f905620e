package app.sensing

class DeviceContextProvider(
    private val provider: nb.a_2<DeviceContextProvider2>,
) : ya.c_2<DeviceContextProvider3> {

    /**
     * Calls provider.get() on every get(); this class caches nothing itself.
     */
    override fun get(): DeviceContextProvider3 {
        return ya.e_2.d(provider.get())
    }
}
