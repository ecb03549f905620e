package app.sensing

import kotlinx.coroutines.CoroutineScope

/**
 * Runs the block in the caller's coroutine, so its failures reach run's caller.
 */
class ScopedBlockRunner(private val block: suspend () -> Unit) {
    // The scope is not handed on to the block.
    suspend fun run(scope: CoroutineScope) {
        block()
    }
}
