package app.sensing;

/**
 * Single-method contract whose check() gives callers a boolean result.
 */
public interface Checkable {
  boolean check();
}
