/*
 * Holds a provider field that the no-argument constructor fills with the shared ServiceFactory2
 * instance.
 */
package app.sensing;

import javax.inject.Provider;

public final class SettingsStore {
    public final Provider dataSource;

    public SettingsStore() {
        ServiceFactory2 factory = ServiceFactory2.InstanceHolder.INSTANCE;
        this.dataSource = factory;
    }
}
