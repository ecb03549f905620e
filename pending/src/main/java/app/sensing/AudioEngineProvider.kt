package app.sensing

class AudioEngineProvider(
    private val engineHolder: nb.a_2<AudioEngineProvider2>,
) : ya.c_2<BluetoothDeviceClassNames> {
    /**
     * Each call reads the holder again and passes the instance to ya.e_2.d.
     */
    override fun get(): BluetoothDeviceClassNames {
        val impl = engineHolder.get()
        return ya.e_2.d(impl)
    }
}
