/*
 * Process-wide singleton holding one EventRegistry, which is created along with INSTANCE when the
 * class initializes.
 */
package app.sensing;

public final class RegistryHolder {
    public static final RegistryHolder INSTANCE = new RegistryHolder();
    public final EventRegistry registry = new EventRegistry();
}
