package app.sensing

import android.content.Context
import android.telephony.TelephonyManager

class TelephonyManagerProvider(
    private val contextProvider: ya.c_2<Context>,
) : ya.c_2<TelephonyManager> {
    /**
     * Never returns null. A missing telephony service is logged as a warning and then thrown as
     * IllegalStateException.
     */
    override fun get(): TelephonyManager {
        val context = contextProvider.get()
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.let {
            return ya.e_2.d<TelephonyManager>(it)
        }
        val error = IllegalStateException("Attempted to pull system service ${Context.TELEPHONY_SERVICE} " +
                "and received null")
        Logger.logWarning(
            BluetoothAdapterProvider2::class.java.simpleName,
            eventMessage = "Could not get system service", hashMapOf("service" to Context.TELEPHONY_SERVICE), error)
        throw error
    }
}
