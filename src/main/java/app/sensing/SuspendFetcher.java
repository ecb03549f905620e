/*
 * Suspend-style fetch that completes through the given Continuation.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

public interface SuspendFetcher {

    Object fetchSuspend(Continuation continuation);
}
