/*
 * Dagger factory that builds a new DeviceInfoHelperWrapper on each get() from a PackageManager and
 * a PackageVersionProvider.
 */
package app.sensing;

import android.content.pm.PackageManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SensorInfoFactory implements Factory {
    public final Provider packageManagerProvider;
    public final Provider versionProvider;

    public SensorInfoFactory(Provider provider, Provider provider2) {
        this.packageManagerProvider = provider;
        this.versionProvider = provider2;
    }

    @Override
    public final Object get() {
        // The first provider must yield a PackageManager and the second a PackageVersionProvider;
        // any other type fails here with ClassCastException.
        PackageManager packageManager = (PackageManager) this.packageManagerProvider.get();
        PackageVersionProvider packageVersionProvider = (PackageVersionProvider) this.versionProvider.get();
        return new DeviceInfoHelperWrapper(packageManager, packageVersionProvider);
    }
}
