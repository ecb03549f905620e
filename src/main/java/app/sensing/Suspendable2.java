/*
 * A single suspending action that takes a continuation and returns the coroutine result.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

public interface Suspendable2 {

    Object execute(Continuation data);
}
