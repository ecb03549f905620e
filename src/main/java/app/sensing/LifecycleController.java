/*
 * Suspending contract for start, stop, flush and reset, each completed through a Kotlin
 * continuation.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

public interface LifecycleController {
    Object start(Continuation continuation);
    Object stop(Continuation continuation);
    Object flush(Continuation continuation);
    Object reset(Continuation continuation);
}
