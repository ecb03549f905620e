package app.sensing;

import android.content.Context;

public final class ConfigLoaderFactory implements ya.c_2 {
    public final nb.a_2 context;
    public final nb.a_2 configProvider;

    /**
     * Context is passed as a ya.c_2 and stored as an nb.a_2, so ya.c_2 must be assignable to
     * nb.a_2.
     */
    public ConfigLoaderFactory(ya.c_2 context,
            nb.a_2 configProvider) {
        this.context = context;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        return new ConfigLoader((Context) context.get(), (ForegroundStartRetry) configProvider.get());
    }
}
