package app.sensing;

public final class NoloCooldown extends StateLabel {
    /**
     * Shared instance whose label is "NOLO_COOLDOWN".
     */
    public static final NoloCooldown INSTANCE = new NoloCooldown();

    public NoloCooldown() {
        super("NOLO_COOLDOWN", 0);
    }
}
