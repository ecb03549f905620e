/*
 * Gets the UsageStatsManager from the Context that the injected factory gives on each get. The
 * helper looks up the usage-stats system service. When that service is null it logs a warning and
 * throws instead of returning.
 */
package app.sensing

import android.app.usage.UsageStatsManager
import android.content.Context
import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

class UsageStatsProvider(contextProvider: Factory<Context>) : Factory<UsageStatsManager> {
    private val contextProvider: Provider<Context> = contextProvider

    public override fun get(): UsageStatsManager {
        return getSystemService(contextProvider.get())
    }
}

private fun getSystemService(context: Context): UsageStatsManager {
    // A non-null service of another type would make this cast throw ClassCastException.
    val systemService = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager?
    if (systemService == null) {
        val exception =
            IllegalStateException("Attempted to pull system service usagestats and received null")
        // The warning is tagged with BluetoothAdapterProvider2's simple name and carries the same
        // exception that is thrown next.
        Logger.logWarning(
            BluetoothAdapterProvider2::class.java.getSimpleName(),
            "Could not get system service",
            hashMapOf("service" to Context.USAGE_STATS_SERVICE),
            exception
        )
        throw exception
    }
    // The value is already known to be non-null here, so this passes it through unchanged.
    return Preconditions.checkNotNullFromProvides(systemService)
}
