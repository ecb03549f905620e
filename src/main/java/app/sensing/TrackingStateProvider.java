/*
 * Dagger factory that wraps the PermissionStatus from its provider in a new SensorCheckHolder2 on
 * each get().
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class TrackingStateProvider implements Factory {
    public final Provider stateProvider;

    public TrackingStateProvider(Provider stateProvider) {
        this.stateProvider = stateProvider;
    }

    @Override
    public final Object get() {
        PermissionStatus permissionStatus = (PermissionStatus) stateProvider.get();
        return new SensorCheckHolder2(permissionStatus);
    }
}
