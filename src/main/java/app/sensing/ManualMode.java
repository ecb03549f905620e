/*
 * Shared StateLabel instance built with the label MANUAL and 0.
 */
package app.sensing;

public final class ManualMode extends StateLabel {
  public static final ManualMode INSTANCE = new ManualMode();

  public ManualMode() {
    super("MANUAL", 0);
  }
}
