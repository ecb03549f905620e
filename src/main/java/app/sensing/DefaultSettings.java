/*
 * Singleton BaseSizedConfiguration built by passing 0 to the parent constructor.
 */
package app.sensing;

public final class DefaultSettings extends BaseSizedConfiguration {
    public static final DefaultSettings INSTANCE = new DefaultSettings();

    public DefaultSettings() {
        super(0);
    }
}
