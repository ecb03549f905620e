/*
 * One suspend-style run method taking a Kotlin Continuation.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

public interface Suspendable {
  Object run(Continuation continuation);
}
