/*
 * One suspending acquire call whose result comes back through the Continuation.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

public interface WakeLockHandle {

  Object acquire(Continuation continuation);
}
