/*
 * Holds the shared SensorFactory instance as a Provider, set once at construction.
 */
package app.sensing;

import javax.inject.Provider;

public final class StoreHolder {
    public final Provider store;

    public StoreHolder() {
        SensorFactory shared = SensorFactory.InstanceHolder.SHARED;
        this.store = shared;
    }
}
