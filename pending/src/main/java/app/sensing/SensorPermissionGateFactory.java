/*
 * Builds a new SensorPermissionGate on each get(), casting the value from state to
 * PermissionStatus and the value from the provider stored as clock to CollectorProvider.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class SensorPermissionGateFactory implements Factory {
    public final Provider state;
    public final Provider clock;

    public SensorPermissionGateFactory(Provider state,
            Provider clock) {
        this.state = state;
        this.clock = clock;
    }

    @Override
    public final Object get() {
        return new SensorPermissionGate((PermissionStatus) state.get(), (CollectorProvider) clock.get());
    }
}
