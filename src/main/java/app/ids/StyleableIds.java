/*
 * Holds three single-entry attribute id arrays, each paired with the index of its one attribute,
 * which is 0 in every case.
 */
package app.ids;

public abstract class StyleableIds {
    public static final int[] primaryAttrs = {0x01010003};
    public static final int primaryOffset = 0;
    public static final int[] secondaryAttrs = {0x01010003};
    public static final int secondaryOffset = 0;
    public static final int[] tertiaryAttrs = {0x7f040193};
    public static final int tertiaryOffset = 0;
}
