/*
 * One suspend call that reads a value through the given continuation.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

public interface SuspendReader {
  Object readValue(Continuation completion);
}
