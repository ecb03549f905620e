package app.sensing;

/**
 * getCount returns a primitive while setCount accepts null. getTimestamp may return null while
 * setTimestamp takes a primitive.
 */
public interface TimestampStore {
  long getCount();

  Long getTimestamp();

  void setCount(Long count);

  void setTimestamp(long value);
}
