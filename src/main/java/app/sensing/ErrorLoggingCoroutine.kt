package app.sensing

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

private class ErrorLoggingCoroutine<T>(
    private val block: suspend () -> T,
    private val value: T
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Any Throwable except cancellation is logged and swallowed; value must be non-null and only names the log
        // tag.
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Logger.logInfo(value!!::class.java.simpleName, "Unexpected error occured", emptyMap(), err = e)
        }
    }
}
