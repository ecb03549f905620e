package app.sensing;

public interface ClockSource {
  /**
   * Both reads suspend; results arrive through the completion continuation.
   */
  Object readTimestamp(kotlin.coroutines.d_2 completion);

  Object readElapsed(kotlin.coroutines.d_2 completion);
}
