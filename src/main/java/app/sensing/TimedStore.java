package app.sensing;

import kotlin.coroutines.Continuation;

/**
 * Timestamps stored by string key, read and written through Kotlin suspend calls.
 */
public interface TimedStore {
  Object read(String key, Continuation continuation);

  Object write(String key, long timestamp, Continuation continuation);
}
