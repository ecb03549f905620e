/*
 * Wraps a WakeupActivityManager and a fixed flag into a suspend callback that calls the
 * companion's run on owner with that flag.
 */
package app.sensing

import app.sensing.WakeupActivityManager.Companion.run

internal class SuspendCallback(
    private val owner: WakeupActivityManager,
    private val enabled: Boolean,
) {
    suspend fun invoke() {
        owner.run(enabled)
    }
}
