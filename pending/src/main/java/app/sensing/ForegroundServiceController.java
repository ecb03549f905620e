/*
 * One suspending operation whose result arrives through the given Continuation.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

public interface ForegroundServiceController {

  Object perform(Continuation continuation);
}
