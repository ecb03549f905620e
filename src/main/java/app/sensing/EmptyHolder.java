package app.sensing;

/**
 * Has no state; INSTANCE is the only copy this file creates.
 */
public final class EmptyHolder {
  public static final EmptyHolder INSTANCE = new EmptyHolder();
}
