package coroutine

import android.util.Log
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Starts the app's coroutines in a caller's scope and hands their failures to an error callback
 * instead of the scope, so a failed refresh does not cancel the screen's other work.
 */
class CoroutineWrapper @Inject constructor() {

    /** A failure in block goes to error; cancellation is not a failure. */
    fun launch(
        tag: String,
        scope: CoroutineScope,
        error: (Throwable) -> Unit = {},
        block: suspend CoroutineScope.() -> Unit
    ): Job = scope.launch(handler(tag, error), block = block)

    /** Like launch, for callers that name the callback as an exception handler. */
    fun launchSafely(
        tag: String,
        scope: CoroutineScope,
        onCoroutineExceptionHandler: (Throwable) -> Unit = {},
        block: suspend CoroutineScope.() -> Unit
    ): Job = launch(tag, scope, onCoroutineExceptionHandler, block)

    /** Catches a failure inside the coroutine itself, so the job completes normally after onError. */
    fun launchCatching(
        tag: String,
        scope: CoroutineScope,
        onError: (Throwable) -> Unit = {},
        block: suspend CoroutineScope.() -> Unit
    ): Job = scope.launch {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(tag, "coroutine failed: $e")
            onError(e)
        }
    }

    private fun handler(tag: String, error: (Throwable) -> Unit) =
        CoroutineExceptionHandler { _, throwable ->
            Log.w(tag, "coroutine failed: $throwable")
            error(throwable)
        }
}
