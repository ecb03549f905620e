/*
 * Dagger factory choosing a ConnectionCheck via ApiLevelSelectors.selectBluetoothHeadsetAudio from
 * a Bluetooth connection check and a Bluetooth connect permission check.
 */
package app.sensing;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EngineProvider3 implements Factory {
    public final Provider connectionCheckProvider;
    public final Provider permissionCheckProvider;

    public EngineProvider3(Provider provider, Provider provider2) {
        this.connectionCheckProvider = provider;
        this.permissionCheckProvider = provider2;
    }

    @Override
    public final Object get() {
        // Both checks are fetched on every call; a null choice makes checkNotNullFromProvides
        // throw NullPointerException instead of injecting null.
        return (ConnectionCheck) Preconditions.checkNotNullFromProvides(ApiLevelSelectors.INSTANCE.selectBluetoothHeadsetAudio((BluetoothConnectionCheck) this.connectionCheckProvider.get(), (BluetoothConnectPermissionCheck) this.permissionCheckProvider.get()));
    }
}
