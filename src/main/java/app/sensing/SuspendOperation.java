/*
 * Suspending operation whose only parameter is the Continuation.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

public interface SuspendOperation {
    Object execute(Continuation continuation);
}
