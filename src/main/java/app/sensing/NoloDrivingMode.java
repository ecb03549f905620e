/*
 * Single shared StateLabel value created with NOLO_DRIVING and 0.
 */
package app.sensing;

public final class NoloDrivingMode extends StateLabel {
  public static final NoloDrivingMode INSTANCE = new NoloDrivingMode();

  public NoloDrivingMode() {
    super("NOLO_DRIVING", 0);
  }
}
