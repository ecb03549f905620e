/*
 * StateLabel singleton constructed from the string PAUSED and 0.
 */
package app.sensing;

public final class PausedMode extends StateLabel {
  public static final PausedMode INSTANCE = new PausedMode();

  public PausedMode() {
    super("PAUSED", 0);
  }
}
