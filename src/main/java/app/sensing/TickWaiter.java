/*
 * Single suspending call, taking a Continuation in the Kotlin coroutine calling form.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

public interface TickWaiter {
    Object awaitTick(Continuation continuation);
}
