/*
 * Kotlin suspend operations seen from Java: each takes a Continuation and returns Object.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

public interface DataSink {
  Object drainQueue(final Continuation continuation);

  Object flushPending(final Continuation continuation);

  Object flushItem(final Continuation continuation);
}
