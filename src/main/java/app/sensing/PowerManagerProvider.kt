/*
 * Resolves the PowerManager from the injected Context on every get call.
 */
package app.sensing

import android.content.Context
import android.os.PowerManager
import javax.inject.Provider
import dagger.internal.Factory
import dagger.internal.Preconditions

/**
 * Provider class that returns the system PowerManager; logs and throws when the system returns none.
 */
class PowerManagerProvider(private val contextProvider: Provider<*>) : Factory<PowerManager> {
    override fun get(): PowerManager {
        val context = contextProvider.get() as Context
        // The name power is the value of Context.POWER_SERVICE. The nullable cast lets a missing
        // service reach the error path below instead of failing at the cast.
        val systemService = context.getSystemService("power") as PowerManager?
        if (systemService != null) {
            return Preconditions.checkNotNullFromProvides(systemService)
        }
        val e = IllegalStateException("Attempted to pull system service power and received null")
        // The log tag comes from SystemServiceProvider rather than this class, so these entries
        // are grouped under that name.
        Logger.logError(
            SystemServiceProvider::class.java.simpleName,
            "Could not get system service",
            hashMapOf("service" to "power"),
            e
        )
        // The same exception instance that was logged is thrown, so callers see exactly what was
        // recorded.
        throw e
    }
}
