/*
 * Suspending contract that waits for completion through a Kotlin continuation.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

public interface CompletionWaiter {
    Object awaitCompletion(Continuation continuation);
}
