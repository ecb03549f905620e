package app.sensing;

/**
 * INSTANCE is the only copy this file creates; lock is the one the engine's preference helpers
 * share.
 */
public final class EmptyHolder {
  public static final EmptyHolder INSTANCE = new EmptyHolder();

  public static final Object lock = new Object();
}
