/*
 * Dagger factory that builds a BluetoothScanSource from three injected providers, which supply a
 * BluetoothWrapper, a TimeSource and a StatusDescriber.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ComposerProvider implements Factory {
    public final Provider bluetoothWrapperProvider;
    public final Provider timeSourceProvider;
    public final Provider statusDescriberProvider;

    public ComposerProvider(Provider bluetoothWrapperProvider, Provider timeSourceProvider, Provider statusDescriberProvider) {
        this.bluetoothWrapperProvider = bluetoothWrapperProvider;
        this.timeSourceProvider = timeSourceProvider;
        this.statusDescriberProvider = statusDescriberProvider;
    }

    @Override
    public final Object get() {
        // Each call pulls new values from all three providers and returns a new scan source rather
        // than a shared one.
        return new BluetoothScanSource((BluetoothWrapper) this.bluetoothWrapperProvider.get(), (TimeSource) this.timeSourceProvider.get(), (StatusDescriber) this.statusDescriberProvider.get());
    }
}
