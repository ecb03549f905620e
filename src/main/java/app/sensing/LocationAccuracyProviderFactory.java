/*
 * Dagger factory that creates a new LocationAccuracyProvider on each get from a BuildMaster and a
 * PermissionChecker.
 */
package app.sensing;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocationAccuracyProviderFactory implements Factory {
    public final Provider buildMasterProvider;
    public final Provider permissionCheckerProvider;

    public LocationAccuracyProviderFactory(
            Provider buildMasterProvider,
            Provider permissionCheckerProvider) {
        this.buildMasterProvider = buildMasterProvider;
        this.permissionCheckerProvider = permissionCheckerProvider;
    }

    @Override
    public final Object get() {
        // Both providers are read on each call in constructor order; a provider of the wrong type
        // throws ClassCastException here.
        LocationAccuracyProvider instance = new LocationAccuracyProvider(
                (BuildMaster) this.buildMasterProvider.get(),
                (PermissionChecker) this.permissionCheckerProvider.get());
        return instance;
    }
}
