/*
 * Suspends on the main dispatcher until cancelled, then flushes pending data inside
 * NonCancellable, so the flush still runs to completion after the caller's cancellation.
 */
package app.sensing

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.withContext

internal class TickFileUploader(
    private val tickFileUploadFacade: DataSink,
    private val dispatcherProvider: CoroutineDispatchers,
) : SuspendSource
{
    override suspend fun refreshOnce() {
        withContext(dispatcherProvider.getMainDispatcher()) {
            try {
                awaitCancellation()
            } finally {
                withContext(NonCancellable) {
                    tickFileUploadFacade.flushPending()
                }
            }
        }
    }
}
