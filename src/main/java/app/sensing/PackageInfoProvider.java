/*
 * Dagger factory that builds a new TargetSdkProvider from an Android Context and a PackageManager
 * taken from its two providers.
 */
package app.sensing;

import android.content.Context;
import android.content.pm.PackageManager;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class PackageInfoProvider implements Factory {

    public final Provider contextProvider;
    public final Provider packageManagerProvider;

    /**
     * The context source must be a Dagger Factory, which is also a Provider, while the package
     * manager may come from any Provider.
     */
    public PackageInfoProvider(Factory contextProvider, Provider packageManagerProvider) {
        this.contextProvider = contextProvider;
        this.packageManagerProvider = packageManagerProvider;
    }

    @Override
    public final Object get() {
        return new TargetSdkProvider((Context) this.contextProvider.get(), (PackageManager) this.packageManagerProvider.get());
    }
}
