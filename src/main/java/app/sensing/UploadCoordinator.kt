/*
 * Ties a final flush to cancellation, so refreshOnce never returns normally.
 */
package app.sensing

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.withContext

/**
 * Suspends on the main dispatcher until cancelled, then uploads the remaining data
 * in a non-cancellable context.
 */
class UploadCoordinator(
    private val uploader: TableObserver,
    private val heartbeatUploader: CompletionWaiter,
    private val tickFileUploadFacade: DataSink,
    private val dispatcherProvider: DispatcherProvider
) : SuspendSource {
    override suspend fun refreshOnce(): Nothing =
        withContext(dispatcherProvider.mainDispatcher) {
            try {
                awaitCancellation()
            } finally {
                // Reached only on cancellation, because awaitCancellation never completes
                // normally.
                uploadRemaining()
            }
        }

    private suspend fun uploadRemaining() {
        // NonCancellable lets these suspending calls run even though the caller is already
        // cancelled. Each step waits for the previous one to finish.
        withContext(NonCancellable) {
            uploader.observeAll()
            heartbeatUploader.awaitCompletion()
            tickFileUploadFacade.flushPending()
        }
    }
}
