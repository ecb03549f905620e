/*
 * Builds a lookup once, at class load, from each PlaybackMode ordinal to a 1-based case number,
 * for example RECORD.ordinal() to 2.
 */
package app.sensing;

/**
 * Switch table for the constants of PlaybackMode.
 */
public abstract class ModeSwitchMap {
    public static final int[] $SwitchMap$ma$d0_2;

    static {
        int[] ordinals = new int[PlaybackMode.values().length];
        // Each NoSuchFieldError guard lets the table load even if a constant is absent at run
        // time; ordinals that are not listed stay 0.
        try {
            ordinals[PlaybackMode.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PlaybackMode.RECORD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PlaybackMode.PLAYBACK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ma$d0_2 = ordinals;
    }
}
