/*
 * Receives a long delta plus a string-keyed map of values on each record call.
 */
package app.sensing;

import java.util.Map;

public interface TimedSink {
  void record(long delta, Map<String, Object> data);
}
