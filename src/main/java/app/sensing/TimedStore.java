package app.sensing;

import kotlin.coroutines.Continuation;

/**
 * Takes the engine's metrics by name, counted events and timed values, through Kotlin suspend calls.
 */
public interface TimedStore {
  Object incrementCount(String key, Continuation continuation);

  Object recordWindowTimestamp(String key, long timestamp, Continuation continuation);
}
