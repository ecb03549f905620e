package app.sensing;

public interface SuspendReader {
  /**
   * One suspending read; the value arrives through the completion continuation.
   */
  Object readValue(kotlin.coroutines.d_2 completion);
}
