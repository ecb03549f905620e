/*
 * Singleton StateLabel named UBI_WARMUP; INSTANCE is the shared copy.
 */
package app.sensing;

public final class WarmupState extends StateLabel {
  public WarmupState() {
    super("UBI_WARMUP", 0);
  }

  public static final WarmupState INSTANCE = new WarmupState();
}
