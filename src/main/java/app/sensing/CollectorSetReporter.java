/*
 * One suspending report call whose result comes back through the Continuation.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

public interface CollectorSetReporter {

  Object report(Continuation continuation);
}
