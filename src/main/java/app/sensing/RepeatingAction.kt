package app.sensing

import kotlinx.coroutines.delay

/**
 * Runs [action] after [initialDelayMillis], then again every [periodMillis] until the calling
 * coroutine is cancelled.
 */
suspend fun runAction(initialDelayMillis: Long, periodMillis: Long, action: suspend () -> Unit): Nothing {
    delay(initialDelayMillis)
    while (true) {
        action()
        delay(periodMillis)
    }
}
