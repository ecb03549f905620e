package app.sensing;

/**
 * Abstract base whose int constructor ignores its argument and runs the default one.
 */
public abstract class Base {
  public Base() {
  }

  public Base(int ignored) {
    this();
  }
}
