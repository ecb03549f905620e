/*
 * Runs a block with a TaskScheduler over the current coroutine context, then calls awaitErrors
 * after the block returns.
 */
package app.sensing

import kotlin.coroutines.coroutineContext

abstract class ScopeRunner {
    companion object {
        suspend fun runScoped(block: suspend (TaskScheduler) -> Unit) {
            val scheduler = TaskScheduler(coroutineContext)
            block(scheduler)
            scheduler.awaitErrors()
        }
    }
}
