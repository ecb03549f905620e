/*
 * Runs a suspending block after an optional initial delay. The block runs once if delayMillis is
 * zero or negative; otherwise it repeats forever with that pause until cancelled.
 */
package app.sensing

import kotlinx.coroutines.delay

internal suspend fun repeatWithDelay(
    initialDelayMillis: Long,
    delayMillis: Long,
    block: suspend () -> Unit
) {
    if (initialDelayMillis > 0) {
        delay(initialDelayMillis)
    }

    if (delayMillis <= 0) {
        block()
        return
    }

    while (true) {
        block()
        delay(delayMillis)
    }
}
