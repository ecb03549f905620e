/*
 * Suspending contract that runs one task through a Kotlin continuation.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

public interface ExecutableTask {
    Object execute(Continuation continuation);
}
