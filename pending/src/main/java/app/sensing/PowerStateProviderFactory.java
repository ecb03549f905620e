/*
 * Builds a fresh PowerStateProvider on every get(), handing it whatever the state provider yields,
 * cast to PermissionStatus.
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class PowerStateProviderFactory implements Factory {
    public final Provider state;

    public PowerStateProviderFactory(Provider state) {
        this.state = state;
    }

    @Override
    public final Object get() {
        return new PowerStateProvider((PermissionStatus) state.get());
    }
}
