package app.sensing

import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class AudioEngineProvider(
    private val engineHolder: Provider<AudioEngineProvider2>,
) : Factory<BluetoothDeviceClassNames> {
    /**
     * Each call reads the holder again and passes the instance to Preconditions.checkNotNullFromProvides.
     */
    override fun get(): BluetoothDeviceClassNames {
        val impl = engineHolder.get()
        return Preconditions.checkNotNullFromProvides(impl)
    }
}
