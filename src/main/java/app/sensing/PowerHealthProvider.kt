/*
 * A Dagger factory that builds a new BatteryOptimizationChecker on each get(). It fetches the
 * PowerManager and Context from its two sources on every call, so this class caches no instance.
 */
package app.sensing

import android.content.Context
import android.os.PowerManager
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class PowerHealthProvider(
    private val powerManagerSource: Provider<PowerManager>,
    private val contextSource: Factory<Context>,
) : Factory<BatteryChecker> {
    override fun get(): BatteryChecker {
        val powerManager = powerManagerSource.get()
        val appContext = contextSource.get()
        return Preconditions.checkNotNull(BatteryOptimizationChecker(powerManager, appContext))
    }
}
