/*
 * One suspend method that takes a Continuation and returns Object.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

public interface SuspendSource {
  Object refreshOnce(final Continuation continuation);
}
