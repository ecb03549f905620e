/*
 * Suspending action that takes only a Continuation and returns its result.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

public interface SuspendAction2 {
    Object execute(Continuation continuation);
}
