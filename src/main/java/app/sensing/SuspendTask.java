/*
 * A single suspending task. It is called with a Continuation and returns either its result or the
 * suspension marker.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

public interface SuspendTask {
    Object runSuspend(Continuation continuation);
}
