/*
 * Dagger factory that looks up the TelephonyManager system service from the provided Context on
 * each get call.
 */
package app.sensing

import android.content.Context
import android.telephony.TelephonyManager
import dagger.internal.Factory
import dagger.internal.Preconditions

class TelephonyManagerProvider(
    private val contextProvider: Factory<Context>,
) : Factory<TelephonyManager> {
    override fun get(): TelephonyManager {
        val context = contextProvider.get()
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.let {
            return Preconditions.checkNotNullFromProvides<TelephonyManager>(it)
        }
        // Reached only when the service lookup or cast yields null; the error is logged as a
        // warning and then thrown, so callers never receive null.
        val error = IllegalStateException("Attempted to pull system service ${Context.TELEPHONY_SERVICE} " +
                "and received null")
        Logger.logWarning(
            BluetoothAdapterProvider2::class.java.simpleName,
            message = "Could not get system service", hashMapOf("service" to Context.TELEPHONY_SERVICE), error)
        throw error
    }
}
