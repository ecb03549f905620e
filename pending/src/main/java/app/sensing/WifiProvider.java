package app.sensing;

import android.content.Context;

public final class WifiProvider implements ya.c_2 {

    public final nb.a_2 contextProvider;
    public final nb.a_2 scanProvider;

    public WifiProvider(ya.c_2 contextProvider, ya.c_2 scanProvider) {
        this.contextProvider = contextProvider;
        this.scanProvider = scanProvider;
    }

    @Override
    public final Object get() {
        // A new SemlEngineFactory is built per call. Despite its field name, scanProvider must
        // yield an SdkVersions.
        return new SemlEngineFactory((Context) this.contextProvider.get(), (app.core.SdkVersions) this.scanProvider.get());
    }
}
