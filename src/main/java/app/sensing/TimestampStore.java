package app.sensing;

/**
 * getLastEnd returns a primitive while setLastPotentialStart accepts null. getLastPotentialStart may
 * return null while setLastEnd takes a primitive.
 */
public interface TimestampStore {
  long getLastEnd();

  Long getLastPotentialStart();

  void setLastPotentialStart(Long lastPotentialStart);

  void setLastEnd(long value);
}
