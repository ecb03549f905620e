package app.sensing;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageInfoProvider implements ya.c_2 {

    public final nb.a_2 contextProvider;
    public final nb.a_2 packageManagerProvider;

    public PackageInfoProvider(ya.c_2 contextProvider, nb.a_2 packageManagerProvider) {
        this.contextProvider = contextProvider;
        this.packageManagerProvider = packageManagerProvider;
    }

    @Override
    public final Object get() {
        // Each call builds a new TargetSdkProvider from the resolved Context and PackageManager. A
        // wrong binding fails at these casts.
        return new TargetSdkProvider((Context) this.contextProvider.get(), (PackageManager) this.packageManagerProvider.get());
    }
}
