/*
 * Dagger factory that hands out the system BluetoothManager. When the context returns none, it
 * logs a warning and throws IllegalStateException.
 */
package app.sensing

import android.bluetooth.BluetoothManager
import android.content.Context
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class BluetoothManagerProvider(
    contextProvider: Factory<Context>,
) : Factory<BluetoothManager> {
    /**
     * Factory extends Provider, so the constructor argument is stored under its wider type.
     */
    private val contextProvider: Provider<Context> = contextProvider

    override fun get(): BluetoothManager {
        val context = contextProvider.get()
        // "bluetooth" is the system service name; a result that is not a BluetoothManager fails
        // this cast.
        val service = context.getSystemService("bluetooth") as BluetoothManager?

        if (service != null) {
            return Preconditions.checkNotNullFromProvides(service)
        } else {
            val exception = IllegalStateException("Attempted to pull system service bluetooth and received null")
            val group = hashMapOf("service" to "bluetooth")
            val tag = BluetoothAdapterProvider2::class.java.simpleName
            Logger.logWarning(tag, "Could not get system service", group, exception)
            throw exception
        }
    }
}
