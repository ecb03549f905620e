package app.sensing;

/**
 * getLastEnd returns a primitive while setCount accepts null. getLastPotentialStart may return null
 * while setTimestamp takes a primitive.
 */
public interface TimestampStore {
  long getLastEnd();

  Long getLastPotentialStart();

  void setCount(Long count);

  void setTimestamp(long value);
}
