/*
 * Dagger factory that builds a new SemlEngineFactory from a Context and an SdkVersions value, both
 * fetched from their providers on each get().
 */
package app.sensing;

import android.content.Context;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class WifiProvider implements Factory {

    public final Provider contextProvider;
    public final Provider scanProvider;

    public WifiProvider(Factory contextProvider, Factory scanProvider) {
        this.contextProvider = contextProvider;
        this.scanProvider = scanProvider;
    }

    @Override
    public final Object get() {
        // Despite its name, scanProvider must yield the SdkVersions value; another type throws
        // ClassCastException.
        return new SemlEngineFactory((Context) this.contextProvider.get(), (app.sensing.SdkVersions) this.scanProvider.get());
    }
}
