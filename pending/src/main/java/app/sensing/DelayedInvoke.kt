package app.sensing

import kotlinx.coroutines.delay

/**
 * A wrapper function used to delay invoking an internal method until a later time.
 *
 * [delayMillis]: The delay in milliseconds to wait before invoking
 * [handle]: The handle containing the thing to be invoked
 * [token]: The value handed to the exit executor of [handle] once the delay has elapsed
 */
internal class DelayedInvoke(
    private val delayMillis: Long,
    private val handle: ExitScheduler,
    private val token: Int
) {
    /**
     * Cancelling the caller during the delay means the token is never executed. A zero or negative
     * delay runs it immediately.
     */
    suspend operator fun invoke() {
        delay(delayMillis)
        handle.processExitExecutor.execute(token)
    }
}
