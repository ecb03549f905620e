/*
 * Holds a one-element array of Android attribute IDs, with the index of its only entry.
 */
package app.theme;

public abstract class ThemeAttrs {
  public static final int defaultIndex = 0;

  public static final int[] attrIds = {
    /* android:orientation */
    0x010100c4,
    };
}
