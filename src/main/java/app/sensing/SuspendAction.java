/*
 * A single suspending action. It takes a Continuation and returns either its result or the
 * coroutine suspension marker.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

public interface SuspendAction {
    Object execute(Continuation continuation);
}
