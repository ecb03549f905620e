/*
 * Singleton StateLabel named UBI_COOLDOWN; INSTANCE is the shared copy.
 */
package app.sensing;

public final class CooldownState extends StateLabel {
  public CooldownState() {
    super("UBI_COOLDOWN", 0);
  }

  public static final CooldownState INSTANCE = new CooldownState();
}
