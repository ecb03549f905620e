/*
 * Holds a single view id constant used for lookups made elsewhere.
 */
package app.ids;

public abstract class ViewIds {
    public static final int viewId = 0x7f0a024c;
}
