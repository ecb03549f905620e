/*
 * Dagger factory producing a new PackageManagerWrapper on each get(); the PackageManager is pulled
 * from the provider at that moment, not when the factory is built.
 */
package app.sensing;

import android.content.pm.PackageManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PackageInfoFactory implements Factory {
    public final Provider packageManagerProvider;

    public PackageInfoFactory(Provider provider) {
        this.packageManagerProvider = provider;
    }

    @Override
    public final Object get() {
        PackageManager packageManager = (PackageManager) this.packageManagerProvider.get();
        return new PackageManagerWrapper(packageManager);
    }
}
