/*
 * Asks the filter engine for the name of a closed tick file, waits for that file through
 * FilePollLoop, then logs the name and returns it.
 */
package app.sensing

import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.seconds

class TickFileRotatorImpl(
    private val dispatcherProvider: CoroutineDispatchers,
    private val filterEngineWrapper: FilterEngineWrapper,
    val filterEngineManager: TickFileProcessorContract
) : TickFileRotator {

    override suspend fun readValue(): String? =
        withContext(dispatcherProvider.unconfinedDispatcher) {
            // A null state returns null before any polling or logging happens. A non-null value
            // that isn't a String makes the cast throw.
            val closedFile = filterEngineWrapper.engine.fetchState() as String? ?: return@withContext null
            // If polling runs past five seconds, withTimeout throws TimeoutCancellationException.
            // The log and the return are then skipped, and the exception reaches the caller.
            withTimeout(5.seconds) {
                FilePollLoop(this@TickFileRotatorImpl, closedFile).pollFile()
            }

            Logger.logVerbose(
                logSource = this@TickFileRotatorImpl::class.java.simpleName,
                message = "Rotated tick files.",
                callSiteInfo = mapOf("closedFile" to closedFile),
                null
            )

            return@withContext closedFile
        }
}
