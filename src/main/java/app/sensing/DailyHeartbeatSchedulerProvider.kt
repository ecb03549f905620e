/*
 * Dagger factory that takes the daily heartbeat scheduler from its provider on each get and
 * exposes it as a DailyHeartbeatSource.
 */
package app.sensing

import dagger.internal.Factory
import javax.inject.Provider

internal class DailyHeartbeatSchedulerProvider(
    private val schedulerProvider: Provider<DailyHeartbeatScheduler>,
) : Factory<DailyHeartbeatSource> {
    override fun get(): DailyHeartbeatSource {
        return schedulerProvider.get()
    }
}
