package app.sensing;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConfigLoaderFactory implements Factory {
    public final Provider context;
    public final Provider configProvider;

    /**
     * Context is passed as a Factory and stored as a Provider, so Factory must be assignable to
     * Provider.
     */
    public ConfigLoaderFactory(Factory context,
            Provider configProvider) {
        this.context = context;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        return new ConfigLoader((Context) context.get(), (ForegroundStartRetry) configProvider.get());
    }
}
