/*
 * Dagger factory that builds a new UbiDrivingModeFactory from a PermissionStatus and a
 * CollectorProvider on each get().
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class StateProvider implements Factory {

    public final Provider stateHolderProvider;
    public final Provider settingsProvider;

    public StateProvider(Provider stateHolderProvider, Provider settingsProvider) {
        this.stateHolderProvider = stateHolderProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        // stateHolderProvider must yield the PermissionStatus and settingsProvider the
        // CollectorProvider, matching that parameter order.
        return new UbiDrivingModeFactory((PermissionStatus) this.stateHolderProvider.get(), (CollectorProvider) this.settingsProvider.get());
    }
}
