/*
 * Dagger factory that builds a new RequiredPermissions from the BuildMaster supplied by its single
 * provider on each get().
 */
package app.sensing;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ProcessorProvider2 implements Factory {
    public final Provider serviceProvider;

    public ProcessorProvider2(Provider serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public final Object get() {
        BuildMaster buildMaster = (BuildMaster) this.serviceProvider.get();
        return new RequiredPermissions(buildMaster);
    }
}
