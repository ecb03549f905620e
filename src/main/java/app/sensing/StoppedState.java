/*
 * Base subclass with a shared INSTANCE, constructed with 0.
 */
package app.sensing;

public final class StoppedState extends Base {
  public static final StoppedState INSTANCE = new StoppedState();

  public StoppedState() {
    super(0);
  }
}
