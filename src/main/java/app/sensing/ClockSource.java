/*
 * Suspend calls that read a timestamp and an elapsed time value.
 */
package app.sensing;

import kotlin.coroutines.Continuation;

public interface ClockSource {
  Object readTimestamp(Continuation completion);

  Object readElapsed(Continuation completion);
}
