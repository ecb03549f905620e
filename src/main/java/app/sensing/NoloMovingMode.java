/*
 * Singleton StateLabel built with the name NOLO_MOVING and the value 0.
 */
package app.sensing;

public final class NoloMovingMode extends StateLabel {
  public NoloMovingMode() {
    super("NOLO_MOVING", 0);
  }

  public static final NoloMovingMode INSTANCE = new NoloMovingMode();
}
